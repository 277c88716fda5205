/*
 * A native banner on the NATIVE_BANNER_ID slot with no callback of its own. showAd loads an ad and
 * puts it in the container, and CloseAd clears that container. Load failures and user closes fall
 * through to the do-nothing hooks of the base class.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanmevik.ovsdk.R;

/**
 * The native banner that the game asks for; it shows once the next interstitial or pop ad closes.
 */
public class NativeBannerAdHelper extends NativeAdHelper {
    public static boolean isNeedShow;

    public NativeBannerAdHelper(Activity activity, FrameLayout container) {
        super(activity, container, R.string.NATIVE_BANNER_ID);
    }

    public void showAd() {
        load();
    }

    public void CloseAd() {
        remove();
    }
}
