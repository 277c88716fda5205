// Stand-in for HMS's HuaweiMobileServicesUtil: keeps the application the platform SDK runs in.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
