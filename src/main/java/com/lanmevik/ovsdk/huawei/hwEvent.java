/*
 * An eagerly created singleton. analytics stays null until initOCPX runs with a Context, and a
 * later call replaces the instance it holds.
 */
package com.lanmevik.ovsdk.huawei;

import android.content.Context;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

/**
 * Conversion (OCPX) reporting for Huawei ads, through HMS Analytics.
 */
public class hwEvent {
    private static final hwEvent INSTANCE = new hwEvent();
    private HiAnalyticsInstance analytics;

    public static hwEvent getInstance() {
        return INSTANCE;
    }

    /** Starting Analytics is what lets the platform report the app's conversions. */
    public void initOCPX(Context context) {
        analytics = HiAnalytics.getInstance(context);
    }
}
