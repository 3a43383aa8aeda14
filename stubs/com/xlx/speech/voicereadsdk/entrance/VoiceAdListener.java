// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.entrance.VoiceAdListener (not served).
package com.xlx.speech.voicereadsdk.entrance;

import com.xlx.speech.voicereadsdk.bean.AdReward;

public interface VoiceAdListener {
    AdReward getRewardInfo(float cpm, AdReward adReward, int stepNum);
    void onAdShow();
    void onAdClose();
    void onRewardVerify(String token, float reward, int stepType);
    void onAdError(int code);
}
