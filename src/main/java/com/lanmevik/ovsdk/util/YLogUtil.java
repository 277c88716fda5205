/*
 * Four log levels that do nothing unless isDebug is set, a dp-to-pixel conversion, a short toast,
 * and a double-tap guard that keeps one shared timestamp.
 */
package com.lanmevik.ovsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging under one tag while isDebug is set, and small screen helpers.
 */
public class YLogUtil {
    private static final String TAG = "YLog";
    private static final long FAST_CLICK_MS = 1000;
    /**
     * Static and off by default, so every log call is silent until something sets it to true.
     */
    public static boolean isDebug = false;
    private static long lastClickTime;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    /**
     * Unlike the other levels, w logs under the caller's tag instead of TAG.
     */
    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, msg);
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel with the system display density, not an activity's. For
        // example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** True when called again within FAST_CLICK_MS of the last call. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // One timestamp serves every caller, so taps on different buttons count together.
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        // The time is updated even on a fast call, so taps 900 ms apart keep returning true.
        lastClickTime = now;
        return fast;
    }
}
