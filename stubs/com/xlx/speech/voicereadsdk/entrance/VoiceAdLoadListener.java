// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener (not served).
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadSuccess(float cpm, int maxReadNum, int surplusReadNum);
    void onAdLoadError(int code, String message);
}
