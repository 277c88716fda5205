// Stand-in for HMS Ads Kit: an ad loads when its slot id is set and fails otherwise; answers come
// on the main thread, as the real kit's do.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.function.IntConsumer;

public class HwAds {
    /** Ads Kit's error code for a request it cannot serve. */
    public static final int ERROR_INVALID_REQUEST = 1;
    /** The plain colour every stand-in ad shows. */
    public static final int AD_COLOR = 0xFF1565C0;

    /**
     * Only logs, unlike Ads Kit's HwAds.init, which initialises the SDK.
     */
    public static void init(Context context) {
        Log.i("HMS", "ads kit started for " + context.getPackageName());
    }

    public static void load(String adId, Runnable loaded, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                failed.accept(ERROR_INVALID_REQUEST);
            } else {
                loaded.run();
            }
        });
    }
}
