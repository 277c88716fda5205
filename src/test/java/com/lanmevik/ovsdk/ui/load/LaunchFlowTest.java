package com.lanmevik.ovsdk.ui.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanmevik.ovsdk.ConfigServer;
import com.lanmevik.ovsdk.Flow;
import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.ui.unity.UnityBaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @BeforeClass
    public static void serve() throws Exception {
        ConfigServer.start();
    }

    /** The start: the launcher the manifest names, through the consent dialog to the game. */
    @Test
    public void launcherReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Flow.run(intent);
        System.out.println("screen: " + screen.getLocalClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.privace_dialog_sure).performClick();
        while (!(screen instanceof UnityBaseActivity)) {
            screen = Flow.run(Flow.next());
            System.out.println("screen: " + screen.getLocalClassName());
        }
        assertTrue(screen instanceof UnityActivity);
    }
}
