// Stand-in for HMS games' BuoyClient: the platform's float window is not drawn, only logged.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.util.Log;

public class BuoyClient {
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        Log.i("HMS", "float window shown over " + activity.getLocalClassName());
    }

    public void hideFloatWindow() {
        Log.i("HMS", "float window hidden over " + activity.getLocalClassName());
    }
}
