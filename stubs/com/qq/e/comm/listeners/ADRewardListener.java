// Stands in for Tencent GDT ad SDK's com.qq.e.comm.listeners.ADRewardListener (not served): told when a
// shown ad grants its reward.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> extra);
}
