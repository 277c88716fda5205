// Stand-in for HMS Ads Kit's NativeAdLoader: the ad it loads is titled with its slot id.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        HwAds.load(builder.adId, () -> builder.loadedListener.onNativeAdLoaded(new NativeAd("AD " + builder.adId)),
                builder.adListener::onAdFailed);
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        /**
         * The context is unused, and the builder lacks Ads Kit's setNativeAdOptions; slot native_1
         * loads an ad titled "AD native_1".
         */
        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
