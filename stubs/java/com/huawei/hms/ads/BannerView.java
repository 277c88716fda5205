// Stand-in for HMS Ads Kit's BannerView: a loaded banner is a plain box of its size.
package com.huawei.hms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_320_50;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing and never calls onAdLoaded, unlike Ads Kit; a set slot id just sizes and
     * paints the box.
     */
    public void loadAd(AdParam param) {
        HwAds.load(adId, () -> {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (size.widthDp * density));
            setMinimumHeight((int) (size.heightDp * density));
            setBackgroundColor(HwAds.AD_COLOR);
        }, listener::onAdFailed);
    }

    public void destroy() {
        listener = new AdListener();
    }
}
