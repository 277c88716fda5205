// Stand-in for HMS Ads Kit's AdListener (no registry serves it here).
package com.huawei.hms.ads;

/**
 * Lacks Ads Kit's onAdLoaded, onAdOpened and onAdClicked callbacks.
 */
public class AdListener {
    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }
}
