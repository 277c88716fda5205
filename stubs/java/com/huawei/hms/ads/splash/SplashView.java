// Stand-in for HMS Ads Kit's SplashView: a loaded splash shows a plain screen for a second, then
// is dismissed.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class SplashView extends android.widget.FrameLayout {

    public SplashView(Context context) {
        super(context);
    }

    /**
     * Orientation and param are ignored, unlike Ads Kit, which builds its request from them.
     */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        HwAds.load(adId, () -> {
            setBackgroundColor(HwAds.AD_COLOR);
            listener.onAdLoaded();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onAdDismissed, 1000);
        }, listener::onAdFailedToLoad);
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
