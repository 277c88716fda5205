/*
 * Uses the same NATIVE_BANNER_ID slot as NativeBannerAdHelper, but forwards the base class's
 * failure and close hooks to a replaceable callback. The caller can then react when no ad loads or
 * the user dismisses one. The default callback does nothing, so setCallback is optional.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanmevik.ovsdk.R;

/**
 * The small native banner that stands in for a failed banner.
 */
public class NativeBannerSmallAdHelper extends NativeAdHelper {
    private NativeBannerSmallAdCallback callback = new NativeBannerSmallAdCallback();

    public NativeBannerSmallAdHelper(Activity activity, FrameLayout container) {
        super(activity, container, R.string.NATIVE_BANNER_ID);
    }

    public void setCallback(NativeBannerSmallAdCallback callback) {
        this.callback = callback;
    }

    public void showAd() {
        load();
    }

    @Override
    void onFailed() {
        // Reached when the loader reports a load failure.
        callback.onFailed();
    }

    @Override
    void onClosed() {
        // Runs after the close label has already cleared the container.
        callback.onClose();
    }

    public static class NativeBannerSmallAdCallback {
        public void onClose() {
        }

        public void onFailed() {
        }
    }
}
