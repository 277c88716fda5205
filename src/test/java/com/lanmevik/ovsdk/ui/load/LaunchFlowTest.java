/*
 * Robolectric tests of the whole launch path: the launcher's consent dialog, the network retry,
 * ConfigGetActivity reading city settings and the config from a local ConfigServer, the splash,
 * LoadActivity and finally the Unity game. Static Config fields are reset before each test so
 * values do not leak between tests. Tests that stop the server start it again in finally.
 */
package com.lanmevik.ovsdk.ui.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.lanmevik.ovsdk.ConfigServer;
import com.lanmevik.ovsdk.Flow;
import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.http.ConfigModel;
import com.lanmevik.ovsdk.ui.WebActivity;
import com.lanmevik.ovsdk.ui.splash.SplashActivity;
import com.lanmevik.ovsdk.ui.unity.UnityBaseActivity;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.YSPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Started once for the whole class. Tests that stop it restart it, so the next test finds
        // it running.
        ConfigServer.start();
    }

    @Before
    public void reset() {
        // These static fields would otherwise keep values set by an earlier test.
        Config.CITY_CONFIG = null;
        Config.IsPermitMode = false;
        Config.configModel = null;
    }

    private Activity launch() throws Exception {
        // Uses the package manager's launch intent, so the test starts whichever activity the
        // manifest marks as the launcher.
        return Flow.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void click(int id) {
        // Clicks a view by id inside the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String nextScreen() throws Exception {
        // Waits for the next started activity and returns only its class name.
        return Flow.next().getComponent().getClassName();
    }

    private void installHmsCore() {
        PackageInfo hmsCore = new PackageInfo();
        // Putting this package into the fake package manager makes the device look as if HMS Core
        // is installed.
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
    }

    /** The start: the launcher the manifest names, through the consent dialog to the game. */
    @Test
    public void launcherReachesTheGame() throws Exception {
        installHmsCore();
        Activity screen = launch();
        System.out.println("screen: " + screen.getLocalClassName());
        click(R.id.privace_dialog_sure);
        // Builds each started screen in turn until the game appears. If the flow stalls, Flow.next
        // fails the test.
        while (!(screen instanceof UnityBaseActivity)) {
            screen = Flow.run(Flow.next());
            System.out.println("screen: " + screen.getLocalClassName());
        }
        // Checks the concrete game activity, not just its base class.
        assertTrue(screen instanceof UnityActivity);
    }

    @Test
    public void consentIsAskedUntilAgreedAndCancelEndsTheApp() throws Exception {
        launch();
        // Cancelling consent must end the app with status 0.
        Flow.assertExits(() -> click(R.id.privace_dialog_cancel));
        // After a cancel the consent dialog appears again on the next launch, and agreeing then
        // leads to ConfigGetActivity.
        launch();
        click(R.id.privace_dialog_sure);
        assertEquals(ConfigGetActivity.class.getName(), nextScreen());
        // Counts the dialogs so far. Agreement is remembered, so a third launch adds no dialog and
        // goes straight on.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(ConfigGetActivity.class.getName(), nextScreen());
    }

    @Test
    public void consentLinksOpenTheirPages() throws Exception {
        launch();
        click(R.id.privace_text_url);
        // The first consent link opens WebActivity with the agreement page from the app's assets.
        assertEquals("file:////android_asset/agreement.html", pageOf(Flow.next()));
        click(R.id.privace_text_url2);
        assertEquals("file:////android_asset/PrivacyPolicy.html", pageOf(Flow.next()));
    }

    private static String pageOf(Intent intent) throws Exception {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Flow.run(intent);
        // Finds the WebView under the page's decor view and reads the URL it was last asked to
        // load.
        return shadowOf(Flow.find(page.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    @Test
    public void offlineLaunchWaitsForTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline. The real value is kept so it
        // can be restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        click(R.id.privace_dialog_sure);
        // Button -1 is DialogInterface.BUTTON_POSITIVE, the retry button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A retry while still offline must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online, the same retry moves on to ConfigGetActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertEquals(ConfigGetActivity.class.getName(), nextScreen());
        // By this point the launch has stored 1 under the PERMISSION key in the app's preferences.
        assertEquals(1, YSPUtils.getInstance(app).getInt("PERMISSION", 0));
    }

    @Test
    public void settingsAreFetchedAndTheLaunchGoesOnWithoutThem() throws Exception {
        launch();
        click(R.id.privace_dialog_sure);
        assertEquals(ConfigGetActivity.class.getName(), nextScreen());
        // The city list served by ConfigServer reaches Config.
        assertEquals("100000,200000", Config.CITY_CONFIG);
        // With the server stopped, the launch still reaches ConfigGetActivity, and CITY_CONFIG
        // stays null.
        ConfigServer.stop();
        try {
            Config.CITY_CONFIG = null;
            launch();
            assertEquals(ConfigGetActivity.class.getName(), nextScreen());
            assertNull(Config.CITY_CONFIG);
            // A server whose queue is full never answers the connection attempt.
            try (ServerSocket full = new ServerSocket(ConfigServer.PORT, 1, InetAddress.getByName("localhost"));
                 Socket first = new Socket("localhost", ConfigServer.PORT);
                 Socket second = new Socket("localhost", ConfigServer.PORT)) {
                launch();
                // Robolectric's looper clock does not move real socket timeouts, so real time is
                // given for the stalled connection to time out before polling.
                Thread.sleep(3000);
                assertEquals(ConfigGetActivity.class.getName(), nextScreen());
            }
        } finally {
            ConfigServer.start();
        }
    }

    /** A geocoder that places the device in the city of postalCode. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String postalCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The locale only serves the Address constructor.
            Address address = new Address(Locale.CHINA);
            address.setPostalCode(postalCode);
            return Collections.singletonList(address);
        }
    }

    private ConfigModel configFor(String postalCode) throws Exception {
        CityGeocoder.postalCode = postalCode;
        // Runs ConfigGetActivity directly, skipping consent, waits until it starts SplashActivity,
        // and then returns the config it stored.
        Flow.run(new Intent(app, ConfigGetActivity.class));
        assertEquals(SplashActivity.class.getName(), nextScreen());
        return Config.configModel;
    }

    @Test
    @org.robolectric.annotation.Config(shadows = CityGeocoder.class)
    public void configVersionFollowsTheCity() throws Exception {
        // With no city list and no last known location, the version is expected to be 1.0p, whose
        // config gives a 60 s banner restart.
        assertEquals(60, configFor("200000").bannerRestartTime);
        assertEquals("1.0p", Config.VERSION);
        Config.CITY_CONFIG = "100000,200000";
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS position lets LocationUtil reach the geocoder, and the shadow then
        // supplies the postal code.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        // 200000 is in the city list, so the version is 1.0p.
        assertEquals(60, configFor("200000").bannerRestartTime);
        assertEquals("1.0p", Config.VERSION);
        // 300000 is not in the list, so the version is 1.0 with a 30 s restart.
        assertEquals(30, configFor("300000").bannerRestartTime);
        assertEquals("1.0", Config.VERSION);
        // Permit mode decides the version whatever the city is.
        Config.IsPermitMode = true;
        configFor("300000");
        assertEquals("permit", Config.VERSION);
        ConfigServer.stop();
        try {
            // With the server stopped, the stored config is the empty model: its arrays have
            // length 0 and are not null.
            ConfigModel empty = configFor("300000");
            assertEquals(0, empty.customizeText.length);
            assertEquals(0, empty.interstitialDelyTime.length);
        } finally {
            ConfigServer.start();
        }
    }

    @Test
    public void loaderOpensTheGameAfterTheTimedSplash() throws Exception {
        // An empty model keeps platform login off, so only the timed splash stands before the
        // game.
        Config.configModel = new ConfigModel();
        Flow.run(new Intent(app, LoadActivity.class));
        // Nothing starts by 2900 ms, and the game starts by 3100 ms, so the loader's wait lies
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(UnityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loaderWithPlatformLoginWaitsForHmsCore() throws Exception {
        Config.configModel = new ConfigModel();
        // With platform login on and HMS Core not installed, the loader shows a dialog in place of
        // the game.
        Config.configModel.isPlatformLogin = true;
        Flow.run(new Intent(app, LoadActivity.class));
        // Cancel ends the app, while OK without HMS Core shows a new dialog.
        Flow.assertExits(() -> click(R.id.dialog_cancel));
        Object first = ShadowDialog.getLatestDialog();
        click(R.id.dialog_ok);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // Once HMS Core is present, OK goes on to the game.
        installHmsCore();
        click(R.id.dialog_ok);
        assertEquals(UnityActivity.class.getName(), nextScreen());
    }
}
