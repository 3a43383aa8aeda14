// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.bean.AdReward (not served): the reward the
// app names for one reading step.
package com.xlx.speech.voicereadsdk.bean;

public class AdReward {
    private String rewardName;
    private float rewardCount;

    public String getRewardName() { return rewardName; }
    public void setRewardName(String rewardName) { this.rewardName = rewardName; }
    public float getRewardCount() { return rewardCount; }
    public void setRewardCount(float rewardCount) { this.rewardCount = rewardCount; }
}
