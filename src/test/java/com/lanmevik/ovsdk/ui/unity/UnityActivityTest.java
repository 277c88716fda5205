/*
 * Drives UnityActivity under Robolectric through its ad, dialog, overlay-button, splash, sign-in
 * and config-fetch paths, and checks each one by what appears in the window, in the log or in the
 * next started intent. Every test begins from setUp's shared ConfigModel, which it then edits
 * before or after startGame. Config.configModel and several helper flags are static, so setUp and
 * the After hook reset them between tests. Time moves only when idle advances the paused main
 * looper, so delayed posts from the stub ad kit and from the activity fire exactly when a test
 * asks. The helpers read results back: views in the window, stub ad titles, log counts and clicks
 * in the newest dialog.
 */
package com.lanmevik.ovsdk.ui.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.SignInHubActivity;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.lanmevik.ovsdk.ConfigServer;
import com.lanmevik.ovsdk.Flow;
import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.ad.InitHelper;
import com.lanmevik.ovsdk.ad.NativeBannerAdHelper;
import com.lanmevik.ovsdk.http.ConfigModel;
import com.lanmevik.ovsdk.ui.WebActivity;
import com.lanmevik.ovsdk.ui.load.UnityActivity;
import com.lanmevik.ovsdk.ui.splash.OtherPorSplashActivity;
import com.lanmevik.ovsdk.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    /**
     * The test application; its shadow records the activities that were started and holds the
     * system services the tests fake.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One model is shared by every test. Tests change its fields after startGame and expect the
     * running activity to see the change, as bannerRate does in the banner test.
     */
    private final ConfigModel config = new ConfigModel();
    /**
     * Set by startGame; later lifecycle calls act on that same activity.
     */
    private ActivityController<UnityActivity> controller;
    private UnityActivity game;

    @Before
    public void setUp() {
        // The failed-banner test relies on this value: it idles 30_000 ms and then expects one
        // more failure log from the restart.
        config.bannerRestartTime = 30;
        Config.configModel = config;
        // Static, so it is reset here; the interstitial test asserts that it ends false.
        NativeBannerAdHelper.isNeedShow = false;
        InitHelper.initAd(app);
    }

    @After
    public void noUpdate() {
        // Also static. A newer version left over from the update test would otherwise open the
        // update dialog in later tests.
        AppUpdateClient.newerVersion = null;
    }

    /**
     * setup() runs create, start, resume and visible. idle(0) then runs whatever those steps
     * posted, such as the stub kit's ad answers.
     */
    private void startGame() {
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        game = controller.get();
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by millis and runs every task due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * An empty list means no view of that type is on screen, which the banner tests treat as "not
     * shown".
     */
    private <T extends View> List<T> shown(Class<T> type) {
        return Flow.find(game.getWindow().getDecorView(), type);
    }

    /** The titles of the native ads on screen. */
    private List<String> nativeAds() {
        List<String> titles = new ArrayList<>();
        for (NativeView ad : shown(NativeView.class)) {
            // Child 0 is the TextView that the stub NativeView adds, holding "AD " plus the slot
            // id; slot native_1 gives "AD native_1".
            titles.add(((TextView) ad.getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static int logged(String tag, String message) {
        // Counts exact message matches for one tag. Counts add up across a test, so the
        // failed-banner test expects 2 and then 3.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    private static void click(int id) {
        // Works on the most recently created dialog. If the id is not in it, findViewById gives
        // null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    private String nextScreen() {
        // Each call pops one intent, so a second call sees the next one; nothing started gives
        // null.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startFetchesAMissingConfigAndRechecksTheNetwork() throws Exception {
        ConfigServer.start();
        Config.configModel = null;
        Config.VERSION = "1.0";
        startGame();
        // Polls for at most 100 × 20 ms, or 2 s, idling between sleeps so that the fetch's
        // main-thread callback can install the model.
        for (int i = 0; i < 100 && Config.configModel == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(30, Config.configModel.checkNetworkInterval);
        assertEquals(1, logged("HMS", "analytics collecting for com.lanmevik.ovsdk"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, nothing shows at 29 s. The alert appears at 30 s, the
        // checkNetworkInterval of the fetched config.
        idle(29_000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1_000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bannerShowsByRateAndHides() {
        startGame();
        game.showBannerAD("banner_1");
        idle(0);
        // bannerRate has not been set yet, so no banner shows; at 100 one shows every time.
        assertTrue(shown(BannerView.class).isEmpty());
        config.bannerRate = 100;
        game.showBannerAD("banner_1");
        idle(0);
        // Hide and unhide act on the banner's parent container, not on the BannerView itself.
        View container = (View) shown(BannerView.class).get(0).getParent();
        game.hideBanner();
        assertEquals(View.INVISIBLE, container.getVisibility());
        game.unHideBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Unlike hideBanner, closeBanner removes the banner from the view tree.
        game.closeBanner();
        assertTrue(shown(BannerView.class).isEmpty());
    }

    @Test
    public void failedBannerFallsBackToTheSmallNativeBannerOrRestarts() {
        config.bannerRate = 100;
        config.isNativeFullClick = true;
        startGame();
        // An empty slot id makes the stub load fail with ERROR_INVALID_REQUEST. With
        // isNativeFullClick on, native_banner_1 takes its place.
        game.showBannerAD("");
        idle(0);
        assertEquals(Collections.singletonList("AD native_banner_1"), nativeAds());
        config.isNativeFullClick = false;
        game.showBannerAD("");
        idle(0);
        // With isNativeFullClick off there is no fallback. This gives the second failure log, and
        // the restart after 30 s gives the third.
        assertEquals(2, logged("YLog", "bannerAdHelper onFailed"));
        idle(30_000);
        assertEquals(3, logged("YLog", "bannerAdHelper onFailed"));
    }

    @Test
    public void interstitialOrPopByRateThenTheNativeBanner() {
        config.customizeText = new int[]{100, 100};
        config.interstitialDelyTime = new int[]{0, 500};
        config.insertRat = 100;
        config.systemInsertRate = 100;
        config.bannerRate = 100;
        startGame();
        game.showBannerAD("banner_1");
        idle(0);
        View banners = (View) shown(BannerView.class).get(0).getParent();
        game.showNativeBannerAd();
        // Index 1 selects the 500 ms delay: no native ad at 400 ms, and at 600 ms the native
        // banner requested just before shows after the stub interstitial closes.
        game.showInteractionAD(1, "");
        idle(400);
        assertTrue(nativeAds().isEmpty());
        idle(200);
        assertEquals(Collections.singletonList("AD native_banner_1"), nativeAds());
        assertFalse(NativeBannerAdHelper.isNeedShow);

        game.closeNativeBanner();
        // At systemInsertRate 0, index 0 shows the native pop native_1 instead, and the banner
        // container is hidden while it is up.
        config.systemInsertRate = 0;
        game.showNativeBannerAd();
        game.showInteractionAD(0, "");
        idle(0);
        assertEquals(Collections.singletonList("AD native_1"), nativeAds());
        assertEquals(View.INVISIBLE, banners.getVisibility());
        // Clicking child 1, the view after the stub's title, closes the pop, which brings back
        // both the native banner and the banner container.
        shown(NativeView.class).get(0).getChildAt(1).performClick();
        idle(0);
        assertEquals(Collections.singletonList("AD native_banner_1"), nativeAds());
        assertEquals(View.VISIBLE, banners.getVisibility());

        // Index 2 leaves the screen unchanged, still showing only native_banner_1.
        game.showInteractionAD(2, "");
        idle(0);
        assertEquals(Collections.singletonList("AD native_banner_1"), nativeAds());
    }

    @Test
    public void rewardedVideoRewardsAndItsDialogs() {
        int[] rewards = {0};
        // A one-element array lets the lambda count rewards.
        UnityBaseActivity.iRewardVideoCallback = () -> rewards[0]++;
        startGame();
        game.showRewardVideo(0, "coin");
        idle(0);
        // rewardRate is not set yet, so no video plays; at 100 the stub RewardAd rewards at once.
        assertEquals(0, rewards[0]);
        config.rewardRate = 100;
        game.showRewardVideo(0, "coin");
        idle(0);
        assertEquals(1, rewards[0]);

        config.isShowRewardDialog = true;
        idle(1_000);
        game.rewardConfirmDialog("watch?", 0, "coin");
        // Confirming in the reward dialog plays a video and counts a second reward.
        click(R.id.ivConfirm);
        assertEquals(2, rewards[0]);

        config.rewardDialogMode = 2;
        game.ShowFreeRewardDialog("free", 0, "coin");
        click(R.id.dl_free_tv_receive);
        // In dialog mode 2, receiving from the free dialog sends "successcoin" to Unity, logged
        // under the Unity tag.
        assertEquals(1, logged("Unity", "AndroidCallUnity.AndroidSdkResult(successcoin)"));
    }

    @Test
    public void splashComesBackOnlyAfterARealReturn() throws Exception {
        config.isHomeSplash = true;
        startGame();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getApplicationInfo().processName, 1, null);
        // Listing this process as IMPORTANCE_CACHED makes it look backgrounded to ActivityManager
        // queries made while the activity is away.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        controller.pause().stop();
        UnityBaseActivity.isRealBackHome = false;
        controller.restart().resume();
        // With isRealBackHome false, a restart starts nothing.
        assertNull(nextScreen());
        controller.pause().stop();
        UnityBaseActivity.isRealBackHome = true;
        ((UnityBaseActivity) game).mLastADTime -= 10_000;
        // The last ad time is pushed 10 s back and isRealBackHome is true, so this restart opens
        // OtherPorSplashActivity.
        controller.restart();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherPorSplashActivity.class.getName(), splash.getComponent().getClassName());

        Activity over = Flow.run(splash);
        // The stub SplashView dismisses after one second, and the splash screen then finishes.
        idle(1_000);
        assertTrue(over.isFinishing());
        // Cleared so that nextScreen sees only the intent from showSplashAD.
        shadowOf(app).clearNextStartedActivities();
        game.showSplashAD(0);
        assertEquals(OtherPorSplashActivity.class.getName(), nextScreen());
    }

    private ImageView button(int drawable) {
        // Matches a button by the resource its drawable was created from; null when no such button
        // shows.
        for (ImageView view : shown(ImageView.class)) {
            if (view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable) {
                return view;
            }
        }
        return null;
    }

    private void assertOpens(String page) {
        assertEquals(WebActivity.class.getName(), nextScreen());
        // Config.LOC_URL holds the page that WebActivity was opened for.
        assertEquals(page, Config.LOC_URL);
    }

    @Test
    public void overlayButtonsShowOnceDoTheirJobsAndHide() {
        startGame();
        game.showAgeRemindBtn(0, 0, 100, 40);
        View ageRemind = button(R.drawable.fcm);
        game.showAgeRemindBtn(0, 0, 100, 40);
        // A second show reuses the existing button and adds no new one.
        assertSame(ageRemind, button(R.drawable.fcm));
        game.hideAgeRemindBtn();
        assertNull(button(R.drawable.fcm));
        // After a hide, showing again adds the button back.
        game.showAgeRemindBtn(0, 0, 100, 40);
        assertNotNull(button(R.drawable.fcm));

        game.showFeedbackBtn(0, 50, 100, 40);
        game.showAgreeBtn(0, 100, 100, 40);
        game.showPrivacyBtn(0, 150, 100, 40);
        game.showMoreGameBtn(0, 200, 100, 40);
        game.showLogoutBtn(0, 250, 100, 40);
        button(R.drawable.btn_agreen).performClick();
        assertOpens("file:////android_asset/agreement.html");
        button(R.drawable.btn_privacy).performClick();
        assertOpens("file:////android_asset/PrivacyPolicy.html");
        button(R.drawable.btn_feedback).performClick();
        // Links in the feedback dialog open the same two asset pages as the agree and privacy
        // buttons.
        click(R.id.feed_agr);
        assertOpens("file:////android_asset/agreement.html");
        click(R.id.feed_pri);
        assertOpens("file:////android_asset/PrivacyPolicy.html");
        click(R.id.feed_ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        button(R.mipmap.more).performClick();
        assertEquals(app.getString(R.string.MORE_GAME_URL), shadowOf(app).getNextStartedActivity().getDataString());
        button(R.drawable.btn_logout).performClick();
        // "Continue" only closes the logout dialog; the t_logout button and logout() are both
        // expected to exit.
        click(R.id.t_continue_game);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        button(R.drawable.btn_logout).performClick();
        Flow.assertExits(() -> click(R.id.t_logout));
        Flow.assertExits(game::logout);

        // The agree and privacy buttons get no hide call of their own, yet the loop below expects
        // all five gone after these three hides.
        game.hideFeedBackBtn();
        game.hideMoreGameBtn();
        game.hideLogoutBtn();
        for (int drawable : new int[]{R.drawable.btn_feedback, R.drawable.btn_agreen, R.drawable.btn_privacy, R.mipmap.more, R.drawable.btn_logout}) {
            assertNull(button(drawable));
        }
        game.showLogoutBtn(0, 250, 100, 40);
        assertNotNull(button(R.drawable.btn_logout));
    }

    @Test
    public void progressCustomTextAndMessagesToUnity() {
        startGame();
        game.showProgress();
        game.showProgress();
        // The second showProgress reuses the dialog already shown, so only one dialog was ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        game.hideProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The same array instance as the config's, not a copy.
        assertSame(config.customizeText, game.GetCustomText());
        game.androidCallUnity("hi");
        assertEquals(1, logged("Unity", "AndroidCallUnity.AndroidSdkResult(hi)"));
    }

    private int signInProgress() throws Exception {
        // Reads the private HW_OK field by reflection; a finished sign-in leaves it at 3.
        java.lang.reflect.Field field = UnityBaseActivity.class.getDeclaredField("HW_OK");
        field.setAccessible(true);
        return field.getInt(game);
    }

    @Test
    public void platformSignsInAndFetchesThePlayer() throws Exception {
        config.isPlatformLogin = true;
        startGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, logged("HMS", "float window shown over ui.load.UnityActivity"));
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        // This result brings up a dialog whose ivLogin button starts sign-in again.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2012}}"));
        click(R.id.ivLogin);
        signIn = shadowOf(app).getNextStartedActivity();
        Activity signInScreen = Flow.run(signIn);
        // Passing the sign-in screen's own result back completes sign-in.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, shadowOf(signInScreen).getResultIntent());
        idle(0);
        assertEquals(3, signInProgress());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the player fetch fails and gives up after three retries.
        int fetches = logged("YLog", "getCurrentPlayer");
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, shadowOf(signInScreen).getResultIntent());
        // Drains the main queue one task at a time, capped at 100 tasks, until it is idle.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // One fetch plus three retries gives four more log lines.
        assertEquals(fetches + 4, logged("YLog", "getCurrentPlayer"));
        shadowOf(cm).setActiveNetworkInfo(online);
        controller.pause();
        assertEquals(1, logged("HMS", "float window hidden over ui.load.UnityActivity"));

        startGame();
        // A fresh activity starts no sign-in screen and already reads HW_OK as 3.
        assertNull(nextScreen());
        assertEquals(3, signInProgress());
    }

    @Test
    public void leavingBeforeTheConfigIsInEndsCleanly() throws Exception {
        ConfigServer.stop();
        // A socket bound on ConfigServer.PORT never accepts, so the config fetch is still pending
        // while the activity is destroyed.
        try (ServerSocket silent = new ServerSocket(ConfigServer.PORT, 1, InetAddress.getByName("localhost"))) {
            Config.configModel = null;
            Robolectric.buildActivity(UnityActivity.class).setup().pause().stop().destroy();
        }
        // With the silent socket closed, the loop waits up to 2 s for a config to arrive.
        for (int i = 0; i < 100 && Config.configModel == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertNotNull(Config.configModel);
    }

    @Test
    public void storeUpdateOpensTheUpdateDialog() {
        AppUpdateClient.newerVersion = new ApkUpgradeInfo(0, 1, 2);
        config.isPlatformLogin = true;
        startGame();
        // The dialog text names the third constructor argument, 2.
        assertEquals("Version 2 is available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
