// Stand-in for HMS Ads Kit's NativeAd (no registry serves it here).
package com.huawei.hms.ads.nativead;

/**
 * Carries only a title, unlike Ads Kit's NativeAd.
 */
public class NativeAd {
    private final String title;

    NativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
