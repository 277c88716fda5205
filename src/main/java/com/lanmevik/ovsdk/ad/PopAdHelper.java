/*
 * A native ad on the NATIVE_ID slot shown in the centre container. While it shows, the top and
 * bottom containers are hidden, and the close restores them before the callback runs. The paused
 * flag decides what happens to a loaded ad: while paused, show keeps only the newest ad in
 * pending, and resume displays it. Destroy clears the container and drops any waiting ad.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.nativead.NativeAd;
import com.lanmevik.ovsdk.R;

/**
 * A native ad in the centre of the game, with the banners hidden while it shows. An ad that
 * loads while the game is paused waits for resume.
 */
public class PopAdHelper extends NativeAdHelper {
    private final FrameLayout topContainer, bottomContainer;
    private PopAdCallback callback = new PopAdCallback();
    private boolean paused;
    private NativeAd pending;

    public PopAdHelper(Activity activity, FrameLayout nativeContainer, FrameLayout topContainer, FrameLayout bottomContainer) {
        super(activity, nativeContainer, R.string.NATIVE_ID);
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
    }

    public void setCallback(PopAdCallback callback) {
        this.callback = callback;
    }

    public void showAd() {
        load();
    }

    @Override
    void show(NativeAd ad) {
        // For example, pause(), then two ads load: the second overwrites the first in pending, and
        // resume() shows only the second.
        if (paused) {
            pending = ad;
            return;
        }
        // The base class replaces the container's children first, and only then are the banners
        // hidden.
        super.show(ad);
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    void onClosed() {
        // Makes visible again the containers that show hid, before the caller is told of the
        // close.
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        callback.onClose();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // The flag is cleared before the call, so this show displays the ad instead of storing it
        // again.
        paused = false;
        if (pending != null) {
            show(pending);
            pending = null;
        }
    }

    public void Destroy() {
        remove();
        pending = null;
    }

    public static class PopAdCallback {
        public void onClose() {
        }
    }
}
