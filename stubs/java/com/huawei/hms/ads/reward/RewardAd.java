// Stand-in for HMS Ads Kit's RewardAd: a shown ad rewards, then closes.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        HwAds.load(adId, () -> {
            loaded = true;
            listener.onRewardedLoaded();
        }, listener::onRewardAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onRewardAdOpened, unlike Ads Kit, and the Reward it passes carries no name or
     * amount.
     */
    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewarded(new Reward() {
            });
            listener.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
