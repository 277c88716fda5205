// Stand-in for HMS Analytics: the instance only logs that collection started.
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {

    public static HiAnalyticsInstance getInstance(Context context) {
        Log.i("HMS", "analytics collecting for " + context.getPackageName());
        return new HiAnalyticsInstance();
    }
}
