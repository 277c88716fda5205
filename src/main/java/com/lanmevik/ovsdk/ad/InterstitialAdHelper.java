/*
 * Loads and shows HMS interstitial ads for the INTERSTITIAL_ID slot, one InterstitialAd at a time.
 * Closing an ad reports to the callback and at once starts loading the next, so after the first
 * loadAd an ad is normally loading or ready. The interstitialAd field is set only by loadAd, and
 * showAd reads it, so loadAd must run first.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.lanmevik.ovsdk.R;

public class InterstitialAdHelper {
    private final Activity activity;
    private InterstitialAd interstitialAd;
    private Callback callback = new Callback();

    public InterstitialAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadAd() {
        // Each load creates a fresh InterstitialAd that replaces the previous instance and its
        // listener.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(activity.getString(R.string.INTERSTITIAL_ID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The caller hears of the close before the replacement load starts.
                callback.onClose();
                loadAd();
            }
        });
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /** Shows the loaded ad, which loads the next when it closes; with none loaded, loads one. */
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show(activity);
        } else {
            loadAd();
        }
    }

    /**
     * The default callback does nothing, so the helper works without setCallback.
     */
    public static class Callback {
        public void onClose() {
        }
    }
}
