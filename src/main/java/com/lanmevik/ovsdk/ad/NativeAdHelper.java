/*
 * Base class for the native-ad helpers. load builds a loader for the ad unit named by the string
 * resource slotId and passes a loaded ad to show. show wraps the ad in a NativeView with a close
 * label, then replaces whatever the container held. Subclasses override show, onFailed and
 * onClosed, which do nothing here. The container is shared: show and remove both clear all of its
 * children, so an ad displaces any other views placed there.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.lanmevik.ovsdk.R;

/**
 * A native ad of one slot shown in a container, with a close button.
 */
class NativeAdHelper {
    final Activity activity;
    final FrameLayout container;
    /**
     * A string resource id, not the ad id itself. It is resolved through getString on every load.
     */
    private final int slotId;

    NativeAdHelper(Activity activity, FrameLayout container, int slotId) {
        this.activity = activity;
        this.container = container;
        this.slotId = slotId;
    }

    void load() {
        // Each call builds a new loader, so overlapping calls can each deliver an ad to show. The
        // last one to arrive stays visible.
        new NativeAdLoader.Builder(activity, activity.getString(slotId))
                .setNativeAdLoadedListener(this::show)
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        // Load failures go to the overridable hook, not to a listener field.
                        onFailed();
                    }
                })
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    void show(NativeAd ad) {
        NativeView view = new NativeView(activity);
        view.setNativeAd(ad);
        TextView close = new TextView(activity);
        close.setText(R.string.ad_close);
        close.setOnClickListener(v -> {
            // The ad is removed before onClosed, so a subclass hook already sees an empty
            // container.
            remove();
            onClosed();
        });
        // The close label is pinned to the top end corner of the ad view.
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Clearing first keeps only one ad, the newest, in the container.
        container.removeAllViews();
        container.addView(view);
    }

    void remove() {
        container.removeAllViews();
    }

    void onFailed() {
    }

    void onClosed() {
    }
}
