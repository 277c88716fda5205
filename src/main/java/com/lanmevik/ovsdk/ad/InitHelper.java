/*
 * Static startup entry points. initAd starts HMS Ads and initPlantSDK registers the application
 * with the HMS base library, and each of them stores the Application. moreGame reads its URL
 * string through that stored Application and starts the activity with it, so one of the init
 * methods must run before moreGame.
 */
package com.lanmevik.ovsdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.lanmevik.ovsdk.R;

/**
 * Starts the ad and platform SDKs with the application, and the game's more-games and exit.
 */
public class InitHelper {
    private static Application application;

    public static void initAd(Application app) {
        application = app;
        HwAds.init(app);
    }

    public static void initPlantSDK(Application app) {
        application = app;
        HuaweiMobileServicesUtil.setApplication(app);
    }

    /** Opens the more-games page of the store. */
    public static void moreGame() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(application.getString(R.string.MORE_GAME_URL)));
        // FLAG_ACTIVITY_NEW_TASK is needed because an Application context, not an Activity, starts
        // the page.
        application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void exit(Activity activity) {
        activity.finish();
        // finish() is queued first, but System.exit(0) then ends the process, so code after a call
        // to exit never runs.
        System.exit(0);
    }
}
