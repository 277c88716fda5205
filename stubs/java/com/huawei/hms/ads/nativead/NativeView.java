// Stand-in for HMS Ads Kit's NativeView: it shows the ad's title on a plain box.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.HwAds;

public class NativeView extends FrameLayout {

    public NativeView(Context context) {
        super(context);
    }

    /**
     * Adds its own title view; Ads Kit's binds views the app registers.
     */
    public void setNativeAd(NativeAd ad) {
        TextView title = new TextView(getContext());
        title.setText(ad.getTitle());
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(HwAds.AD_COLOR);
        title.setPadding(40, 40, 40, 40);
        addView(title);
    }
}
