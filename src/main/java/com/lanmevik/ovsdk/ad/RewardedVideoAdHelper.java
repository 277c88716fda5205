/*
 * Loads and shows HMS rewarded video ads for REWARD_ID, one RewardAd at a time. loadAd must run
 * first, because showAd and Destroy use the field it sets. A shown ad reports the reward through
 * the callback, and closing it starts loading the next.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.lanmevik.ovsdk.R;

public class RewardedVideoAdHelper {
    private final Activity activity;
    private RewardAd rewardAd;
    private Callback callback = new Callback();

    public RewardedVideoAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadAd() {
        rewardAd = new RewardAd(activity, activity.getString(R.string.REWARD_ID));
        // The load listener is the SDK's base class with no overrides, so load results are never
        // observed here. Readiness is checked later through isLoaded.
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener());
    }

    /** Shows the loaded ad, and loads the next once it closes; with none loaded, fails and loads one. */
    public void showAd() {
        if (!rewardAd.isLoaded()) {
            // The caller learns of the failure at once, and a load starts so a later call may find
            // an ad ready.
            callback.onFailed();
            loadAd();
            return;
        }
        rewardAd.show(activity, new RewardAdStatusListener() {
            @Override
            public void onRewarded(Reward reward) {
                // The reward event is separate from the close: the callback fires only when the
                // SDK reports onRewarded.
                callback.onReward();
            }

            @Override
            public void onRewardAdClosed() {
                // Reloading on close keeps an ad on the way for the next showAd.
                loadAd();
            }
        });
    }

    public void Destroy() {
        rewardAd.destroy();
    }

    /**
     * The default callback does nothing, so setCallback is optional.
     */
    public static class Callback {
        public void onReward() {
        }

        public void onFailed() {
        }
    }
}
