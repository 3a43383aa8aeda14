// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk (not served).
// A user may read READS_PER_DAY ads a day (counted per user in the app's preferences); a load answers the
// stand-in's price (STANDIN_CPM) and the reads left today; showing an ad asks the app for the step-1 reward, then
// reports shown, reward verified (with a token) and closed, and counts the read. No network.
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xlx.speech.voicereadsdk.bean.AdReward;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class SpeechVoiceSdk {
    public static final int READS_PER_DAY = 10;
    public static final float STANDIN_CPM = 10f;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AdManager MANAGER = new AdManager();
    private static volatile Context appContext;
    private static volatile VoiceConfig config;

    private SpeechVoiceSdk() {
    }

    public static void init(Context context, VoiceConfig voiceConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = voiceConfig;
    }

    public static AdManager getAdManger() {
        return MANAGER;
    }

    public static final class AdManager {
        private String userId = "";

        private AdManager() {
        }

        private static SharedPreferences prefs() {
            return appContext.getSharedPreferences("xlx_voice", Context.MODE_PRIVATE);
        }

        private String todayKey() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ":" + userId;
        }

        private int readsLeft() {
            return Math.max(0, READS_PER_DAY - prefs().getInt(todayKey(), 0));
        }

        public void loadVoiceAd(Context context, AdSlot slot, VoiceAdLoadListener listener) {
            if (appContext == null || config == null) {
                MAIN.post(() -> listener.onAdLoadError(-1, "SpeechVoiceSdk.init was not called"));
                return;
            }
            userId = slot.userId == null ? "" : slot.userId;
            int left = readsLeft();
            MAIN.post(() -> listener.onAdLoadSuccess(STANDIN_CPM, READS_PER_DAY, left));
        }

        public void showVoiceAd(Context context, VoiceAdListener listener) {
            if (appContext == null || readsLeft() == 0) {
                MAIN.post(() -> listener.onAdError(-2));
                return;
            }
            MAIN.post(() -> {
                listener.onAdShow();
                AdReward reward = listener.getRewardInfo(STANDIN_CPM, new AdReward(), 1);
                SharedPreferences p = prefs();
                String key = todayKey();
                p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
                listener.onRewardVerify(UUID.randomUUID().toString(), reward == null ? 0f : reward.getRewardCount(), 1);
                listener.onAdClose();
            });
        }
    }
}
