/*
 * Shows a 320x50 HMS banner in the bottom container and reports a failed load or a user close to
 * the callback. The helper owns at most one BannerView at a time, which close() detaches and
 * destroys. startHandler arms a one-shot timer on the main thread that calls showBannerAD again
 * with the last ad id. showBannerAD must run before startHandler, because the timer reuses the
 * stored advId. Destroy cancels the timer and then the banner.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.BannerView;

/**
 * One banner at the bottom of the game. startHandler shows the last banner again after the
 * restart time.
 */
public class BannerAdHelper {
    private final Activity activity;
    private final int restartSeconds;
    private final FrameLayout bottomContainer;
    /**
     * A main-looper handler makes the restart run on the UI thread, whichever thread called
     * startHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String advId;
    /**
     * advId is read when the runnable runs, not when it is created, so a restart always uses the
     * id from the latest showBannerAD call.
     */
    private final Runnable restart = () -> showBannerAD(advId);
    private BannerAdCallback callback = new BannerAdCallback();
    private BannerView bannerView;

    public BannerAdHelper(Activity activity, int restartSeconds, FrameLayout topContainer, FrameLayout bottomContainer) {
        this.activity = activity;
        this.restartSeconds = restartSeconds;
        this.bottomContainer = bottomContainer;
    }

    public void setCallback(BannerAdCallback callback) {
        this.callback = callback;
    }

    public void showBannerAD(String advId) {
        this.advId = advId;
        // Removes any earlier banner first, so repeated calls never stack views in the container.
        close();
        bannerView = new BannerView(activity);
        bannerView.setAdId(advId);
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // The failed view is removed and destroyed before the callback runs, so the
                // callback sees no banner in place.
                close();
                callback.onFailed();
            }

            @Override
            public void onAdClosed() {
                close();
                callback.onClose();
            }
        });
        bottomContainer.addView(bannerView);
        bannerView.loadAd(new AdParam.Builder().build());
    }

    public void close() {
        if (bannerView != null) {
            bottomContainer.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }

    public void startHandler() {
        stopHandler();
        // Cancelling first keeps at most one restart pending. For example, restartSeconds 30 posts
        // it 30000 ms out, and the long literal keeps the multiplication out of int overflow.
        handler.postDelayed(restart, restartSeconds * 1000L);
    }

    public void stopHandler() {
        handler.removeCallbacks(restart);
    }

    public void Destroy() {
        // The timer is stopped before the banner is closed, so a pending restart cannot build a
        // new banner after teardown.
        stopHandler();
        close();
    }

    /**
     * The callback field starts with this do-nothing instance, so listener code calls it without
     * any null check, even if setCallback never ran.
     */
    public static class BannerAdCallback {
        public void onFailed() {
        }

        public void onClose() {
        }
    }
}
