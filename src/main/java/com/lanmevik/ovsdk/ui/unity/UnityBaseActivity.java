/*
 * Hosts the Unity player and ties together remote configuration, platform sign-in, ad placements
 * and overlay UI. onCreate fetches the remote ConfigModel once into the static Config.configModel,
 * using an empty model if the fetch fails, and then calls initAD. initAD optionally starts
 * platform init, then builds the ad containers and helpers on the decor view, and most later ad
 * and button methods assume it has already run. Sign-in runs init, then silent signIn, then
 * getCurrentPlayer, falling back to the explicit sign-in screen and a login dialog; HW_OK records
 * how far it got. Lifecycle callbacks pause or resume ads and the floating window, and onStop and
 * onStart together decide whether a return from the background shows a splash activity.
 */
package com.lanmevik.ovsdk.ui.unity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevik.ovsdk.IRewardVideoCallback;
import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.ad.BannerAdHelper;
import com.lanmevik.ovsdk.ad.InitHelper;
import com.lanmevik.ovsdk.ad.InterstitialAdHelper;
import com.lanmevik.ovsdk.ad.NativeBannerAdHelper;
import com.lanmevik.ovsdk.ad.NativeBannerSmallAdHelper;
import com.lanmevik.ovsdk.ad.PopAdHelper;
import com.lanmevik.ovsdk.ad.RewardedVideoAdHelper;
import com.lanmevik.ovsdk.http.ConfigApi;
import com.lanmevik.ovsdk.http.ConfigModel;
import com.lanmevik.ovsdk.huawei.SignInCenter;
import com.lanmevik.ovsdk.huawei.hwEvent;
import com.lanmevik.ovsdk.ui.DialogHelper;
import com.lanmevik.ovsdk.ui.WebActivity;
import com.lanmevik.ovsdk.ui.splash.OtherPorSplashActivity;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.NetworkUtil;
import com.lanmevik.ovsdk.util.RateUtil;
import com.lanmevik.ovsdk.util.ThreadUtils;
import com.lanmevik.ovsdk.util.YLogUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.YUnityPlayerActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Abstract base for the game's Unity activity. Subclasses inherit the public and protected entry
 * points: the ad show methods, the reward dialogs, and the show and hide methods for the overlay
 * buttons.
 */
public abstract class UnityBaseActivity extends YUnityPlayerActivity {

    /**
     * Reward label that showRewardVideo stores before showing a video; ShowFreeRewardDialog later
     * appends it to the "success" message sent to Unity. It stays empty until a reward video is
     * requested.
     */
    public String rewardType = "";
    /**
     * Becomes true only in init's success listener; showFloatWindowNewWay reads it to decide
     * whether to start init first.
     */
    private boolean hasInit = false;
    /**
     * Kept as a field so the login button's click listener can dismiss the dialog that contains
     * it.
     */
    AlertDialog loginDialog;

    //AD
    private BannerAdHelper bannerAdHelper;
    private PopAdHelper popAdHelper;
    private InterstitialAdHelper interstitialAdHelper;
    private RewardedVideoAdHelper rewardedVideoAdHelper;
    /**
     * Static, so whatever is set here receives OnReward from any instance's rewarded-video helper.
     * When it is null, rewards are dropped without notice.
     */
    public static IRewardVideoCallback iRewardVideoCallback;
    /**
     * Recreated by each addBannerViewToContentView call; PopAdHelper receives the instances that
     * exist when loadInteractionAd runs.
     */
    private FrameLayout mBannerTopContainer, mBannerBottomContainer;
    /**
     * Centred container for pop ads. createBtn brings it to the front after each button it adds,
     * so a pop ad stays above the buttons.
     */
    FrameLayout mNativeContainer;
    private FrameLayout mNativeBannerSmallContainer;
    private NativeBannerSmallAdHelper nativeBannerSmallAdHelper;
    private FrameLayout mNativeBannerContainer;
    private NativeBannerAdHelper nativeBannerAdHelper;
    /**
     * Each button stays null until its show method creates it, and its hide method resets it to
     * null; that null check is how the show methods avoid adding a second copy.
     */
    private ImageView btnAgeRemind, btnFeedback,btnAgreen,btnPrivacy, btnMoreGame, btnLogout;
    /**
     * Created lazily by showProgress and reused afterwards.
     */
    private ProgressDialog progressDialog;

    /**
     * Static flag for the home-splash check in onStart. The timer scheduled there sets it true.
     * Activities this class starts itself (splash, sign-in screen, more games) clear it, so
     * returning from them does not count as coming back home.
     */
    public static boolean isRealBackHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces YLogUtil debug output on for every run.
        YLogUtil.isDebug = true;
        // Analytics keys and channel come from string resources; logging is turned off right after
        // init.
        UMConfigure.init(this, getString(R.string.UMKEY), getString(R.string.UMCHANNEL), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        hwEvent.getInstance().initOCPX(this);
        // Fetch the remote config once; ads are set up afterwards either way
        if (Config.configModel == null) {
            ConfigApi.getAppConfig(this, getString(R.string.GAME_ID), getString(R.string.CHANNEL_ID),
                    Config.VERSION, new ConfigApi.Listener() {
                        @Override
                        public void onSuccess(ConfigModel configModel) {
                            Config.configModel = configModel;
                            initAD();
                        }

                        @Override
                        public void onFail() {
                            // On failure a default ConfigModel is installed, so code that reads
                            // Config.configModel fields later does not hit null; the values come
                            // from ConfigModel's defaults.
                            Config.configModel = new ConfigModel();
                            initAD();
                        }
                    });
        } else {
            initAD();
        }
    }

    /**
     * Asks the app update client to check for a newer version. Results arrive in UpdateCallBack,
     * which shows the update dialog only when an ApkUpgradeInfo comes back.
     */
    public void checkUpdate() {
        YLogUtil.i("checkUpdate");
        AppUpdateClient appsClient = JosApps.getAppUpdateClient(this);
        appsClient.checkAppUpdate(this, new UpdateCallBack(this));
    }

    /**
     * Starts platform init with the game's default auth params. On success it sets hasInit, shows
     * the floating window, starts signIn and sets HW_OK to 1. On failure with status 7401 or
     * 907135003 it calls itself again; any other failure ends there. checkUpdate is requested at
     * once, without waiting for the init result.
     */
    public void init() {
        YLogUtil.i("init");
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(this);
        ResourceLoaderUtil.setmContext(this);
        // The anti-addiction callback's onExit ends the whole process with System.exit(0), so no
        // later lifecycle callback of this activity runs.
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                YLogUtil.i("\u672a\u6210\u5e74\u9a8c\u8bc1 \u8fdb\u7a0b\u9000\u51fa");
                System.exit(0);
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                YLogUtil.i("init success");
                hasInit = true;
                YLogUtil.i("showFloatWindowNewWay111");
                showFloatWindowNewWay();
                signIn();
                // HW_OK 1 means init succeeded; signIn raises it to 2 and getCurrentPlayer to 3.
                HW_OK = 1;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLogUtil.i("addOnFailureListener" + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    YLogUtil.i("apiException.getStatusCode()" + apiException.getStatusCode());
                    YLogUtil.i("apiException.getMessage()" + apiException.getMessage());
                    int statusCode = apiException.getStatusCode();
                    if (7401 == statusCode) {
                        YLogUtil.i("has reject the protocol");
                        init();
                    }
                    if (907135003 == statusCode) {
                        YLogUtil.i("init statusCode=" + statusCode);
                        init();
                    }
                }
            }
        });
        checkUpdate();
    }

    /**
     * Fetches the signed-in player. Success moves HW_OK to 3, which stops onResume from fetching
     * again. Failures either restart init or retry, as described in the failure listener.
     */
    public void getCurrentPlayer() {
        YLogUtil.i("getCurrentPlayer");
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(this);
        client.getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        HW_OK = 3;
                        String displayName = player.getDisplayName();
                        String playerId = player.getPlayerId();
                        int playerLevel = player.getLevel();
                        long getSignTs = player.getSignTs();
                        String playerSign = player.getPlayerSign();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int retCode = apiException.getStatusCode();
                            // 7400 and 7018 restart from init. Any other ApiException retries the
                            // player fetch directly, up to three times. Other exception types end
                            // the attempt.
                            if (7400 == retCode || 7018 == retCode) {
                                init();
                            } else if (playerRetries++ < 3) {
                                getCurrentPlayer();
                            }
                        }
                    }
                });
    }


    /**
     * Shows the floating game window. If init has not succeeded yet, it starts init first. init is
     * asynchronous, so the show request goes out before init finishes; init's success listener
     * then calls this method again with hasInit true.
     */
    private void showFloatWindowNewWay() {
        if (hasInit == false) {
            YLogUtil.i("showFloatWindowNewWay init");
            init();
        }
        YLogUtil.i("showFloatWindowNewWay");
        Games.getBuoyClient(this).showFloatWindow();
    }

    /**
     * Called from onPause; onResume shows the window again.
     */
    private void hideFloatWindowNewWay() {
        YLogUtil.i("hideFloatWindowNewWay");
        Games.getBuoyClient(this).hideFloatWindow();
    }


    private HuaweiIdAuthService mAuthManager;
    private HuaweiIdAuthParams mAuthParam;

    /**
     * Builds fresh params from the game default on every call. signIn and signInNewWay both use
     * it, so silent and explicit sign-in ask for the same scope.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * super runs first so the Unity player base still sees every result. Only SIGN_IN_INTENT
     * results are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLogUtil.i("\u767b\u5f55\u56de\u8c03" + requestCode);
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else {
            YLogUtil.i("unknown requestCode in onActivityResult");
        }


    }


    /**
     * Login prompt shown after an explicit sign-in fails. Back and outside touches cannot cancel
     * it, and its quit text is hidden. The only way to close it is tapping the login image, which
     * restarts signIn.
     */
    private void showLoginDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        loginDialog = new AlertDialog.Builder(this).create();
        ImageView ivLogin = layout.findViewById(R.id.ivLogin);
        TextView tvQuit = layout.findViewById(R.id.tvquit);
        ivLogin.setOnClickListener(v -> {
            signIn();
            loginDialog.dismiss();
        });
        tvQuit.setVisibility(View.GONE);
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        loginDialog.show();
        loginDialog.setContentView(layout);
        Window window = loginDialog.getWindow();
        final int width = YLogUtil.dp2px(300);
        final int height = YLogUtil.dp2px(180);
        // The BitmapDrawable without a bitmap draws nothing, so only the inflated layout is
        // visible. 300x180 dp is converted to pixels by YLogUtil.dp2px.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(width, height);
    }


    /**
     * Stops overlapping silent sign-ins. It is cleared in the success path and in the ApiException
     * failure path.
     */
    private boolean isLogining = false;
    /**
     * Request code that onActivityResult matches to route the result to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;

    /**
     * Tries silent sign-in first and refreshes mLastADTime, which delays the home-splash check in
     * onStart by at least mADInterval. Success stores the account in SignInCenter, fetches the
     * player and sets HW_OK to 2. An ApiException failure falls through to the explicit sign-in
     * screen.
     */
    public void signIn() {
        mLastADTime = System.currentTimeMillis();
        if (isLogining) {
            return;
        }
        YLogUtil.i("begin login and current hasInit=" + hasInit);
        isLogining = true;
        AccountAuthParams authParams = getHuaweiIdParams();
        AccountAuthService service = AccountAuthManager.getService(this, authParams);
        service.silentSignIn()
                .addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount authAccount) {
                        YLogUtil.i("signIn success");
                        YLogUtil.i("display:" + authAccount.getDisplayName());
                        SignInCenter.get().updateAuthAccount(authAccount);
                        getCurrentPlayer();
                        Games.getPlayersClient(UnityBaseActivity.this).getGamePlayer();
                        HW_OK = 2;
                        isLogining = false;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            YLogUtil.i("signIn failed:" + apiException.getStatusCode());
                            YLogUtil.i("start getSignInIntent");
                            signInNewWay();
                            isLogining = false;
                        }

                    }
                });

    }

    // Explicit sign-in through the account sign-in screen
    public void signInNewWay() {
        YLogUtil.i("signInNewWay");
        // Clearing isRealBackHome and refreshing mLastADTime keep the return from the sign-in
        // screen from counting as a return home that shows a splash.
        isRealBackHome = false;
        mLastADTime = System.currentTimeMillis();
        AccountAuthParams authParams = getHuaweiIdParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(this, authParams);
        Intent intent = mAuthManager.getSignInIntent();
        startActivityForResult(intent, SIGN_IN_INTENT);
    }

    /**
     * Parses the JSON that the sign-in screen returns under HUAWEIID_SIGNIN_RESULT. A null intent
     * or an empty string ends quietly with no retry. Status code 0 stores the account and fetches
     * the player; any other status shows the login dialog; a JSON parse error is only logged.
     */
    private void handleSignInResult(Intent data) {
        if (null == data) {
            YLogUtil.i("signIn inetnt is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            YLogUtil.i("SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                YLogUtil.i("Sign in success.");
                YLogUtil.i("Sign in result: " + signInResult.toJson());
                SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                getCurrentPlayer();
            } else {
                YLogUtil.i("Sign in failed: " + signInResult.getStatus().getStatusCode());
                showLoginDialog();
            }
        } catch (JSONException e) {
            YLogUtil.i("Failed to convert json from signInResult.");
        }
    }


    int interactionCount = 0;
    /**
     * Time of the last sign-in or splash action. It is set at construction and reset by signIn,
     * signInNewWay and each home splash.
     */
    long mLastADTime = System.currentTimeMillis();
    /**
     * 3 * 1000 = 3000 ms. It is the minimum time since mLastADTime before onStart may show the
     * home splash, and also the delay of the timer that sets isRealBackHome.
     */
    long mADInterval = 3 * 1000;

    /**
     * Runs once the config is available. It starts optional platform init, then the top and bottom
     * banner containers, then each ad helper, then the first network check. Order matters:
     * loadInteractionAd passes the banner containers to PopAdHelper, and the small native banner's
     * callbacks call the bannerAdHelper created in loadBanner.
     */
    public void initAD() {
        if (Config.configModel.isPlatformLogin) {
            init();
        }
        addBannerViewToContentView(Gravity.TOP);
        addBannerViewToContentView(Gravity.BOTTOM);

        if (Config.configModel == null) {
            YLogUtil.i("Config.configModel == null");
            Config.configModel = new ConfigModel();
            YLogUtil.ShowToast(this, "UnityBaseActivity Config.configModel == null");
        }
        loadBanner();
        loadInteractionAd();
        loadRewardVideo();
        loadFullRewardVideoAd();
        loadNativeBanner();
        delayCheckNetworkState();
    }

    /**
     * Adds the age-reminder image at pixel offset (poX, poY) with the given size. Repeat calls
     * while the button exists do nothing, even with new coordinates.
     */
    protected void showAgeRemindBtn(int poX, int poY, int width, int height) {
        if (btnAgeRemind == null) {
            btnAgeRemind = createBtn(poX, poY, width, height);
            btnAgeRemind.setImageResource(R.drawable.fcm);
        }
    }

    /**
     * Removes the button from the decor view and clears the field, so the next show call creates a
     * new one.
     */
    protected void hideAgeRemindBtn() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        view.removeView(btnAgeRemind);
        btnAgeRemind = null;
    }


    protected void showFloatIconAd() {
    }

    /**
     * Only raises the static isNeedShow flag. The native banner appears when a pop ad or
     * interstitial next closes.
     */
    protected void showNativeBannerAd() {
        NativeBannerAdHelper.isNeedShow = true;
    }

    /**
     * Needs the helper built in loadNativeBanner, so it only works after initAD.
     */
    protected void closeNativeBanner() {
        nativeBannerAdHelper.CloseAd();
    }

    /**
     * Gated by bannerRate through RateUtil.showAd. When the gate passes, any current banner is
     * closed before the banner for advId is shown.
     */
    protected void showBannerAD(String advId) {
        YLogUtil.d("ShowAdBanner " + advId);
        if (RateUtil.showAd(Config.configModel.bannerRate)) {
            closeBanner();
            bannerAdHelper.showBannerAD(advId);
        } else {
            YLogUtil.d("banner \u6982\u7387" + Config.configModel.bannerRate);
        }
    }

    public void closeBanner() {
        bannerAdHelper.close();
    }

    /**
     * Changes only visibility, not the helpers, so the containers keep their size while hidden.
     * All three containers must already exist from initAD.
     */
    public void hideBanner() {
        mNativeBannerSmallContainer.setVisibility(View.INVISIBLE);
        mBannerBottomContainer.setVisibility(View.INVISIBLE);
        mBannerTopContainer.setVisibility(View.INVISIBLE);
    }

    public void unHideBanner() {
        mNativeBannerSmallContainer.setVisibility(View.VISIBLE);
        mBannerBottomContainer.setVisibility(View.VISIBLE);
        mBannerTopContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The delay is only logged: the splash starts at once, and any exception while starting it is
     * caught and logged.
     */
    public void showSplashAD(int delay) {
        try {
            YLogUtil.d("showSplashAD " + delay);
            showSplashAD();
        } catch (Exception e) {
            YLogUtil.d(e.getMessage());
        }
    }

    /**
     * Clears isRealBackHome so that coming back from the splash does not trigger another home
     * splash.
     */
    public void showSplashAD() {
        Intent intent = new Intent(this, OtherPorSplashActivity.class);
        startActivity(intent);
        isRealBackHome = false;
    }

    public void showInteractionAD(int customTag, String padid) {
        YLogUtil.d("showInteractionAD " + customTag + "  " + padid);
        try {
            int delayTime = 0;
            // The per-tag delay comes from interstitialDelyTime and is passed to
            // ThreadUtils.runOnUiThreadDelayed; a tag past the end of the array gets 0. For
            // example, with an array of length 2, tag 1 uses its entry and tag 3 runs at once.
            if (customTag < Config.configModel.interstitialDelyTime.length) {
                delayTime = Config.configModel.interstitialDelyTime[customTag];
            }
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // Tags outside customizeText are rejected inside the delayed task, after the wait,
                // and are only logged.
                if (customTag >= Config.configModel.customizeText.length) {
                    YLogUtil.e("\u53c2\u6570\u914d\u7f6e\u4e0d\u6b63\u786e\uff01\uff01\uff01\uff01\u5f53\u524d" + customTag + "  \u5b9e\u9645" + Config.configModel.customizeText.length);
                    return;
                }
                // Three gates in a row: the tag's customizeText rate, then insertRat. Once both
                // pass, systemInsertRate picks the system interstitial, and otherwise the pop ad
                // shows. Failing the first gate is silent; failing insertRat is logged.
                if (RateUtil.showAd(Config.configModel.customizeText[customTag])) {
                    if (RateUtil.showAd(Config.configModel.insertRat)) {
                        if (RateUtil.showAd(Config.configModel.systemInsertRate)) {
                            interstitialAdHelper.showAd();
                        } else {
                            popAdHelper.showAd();
                        }
                    } else {
                        YLogUtil.d("insert \u6982\u7387" + Config.configModel.insertRat);
                    }
                }
            }, delayTime);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The gate is rewardRate. rewardType is stored before the video shows so ShowFreeRewardDialog
     * can report it later; the try logs any exception instead of passing it to the caller.
     */
    public void showRewardVideo(int customTag, String rewardType) {
        try {
            YLogUtil.d("showRewardVideo");
            if (RateUtil.showAd(Config.configModel.rewardRate)) {
                this.rewardType = rewardType;
                rewardedVideoAdHelper.showAd();
            } else {
                YLogUtil.d("reward \u6982\u7387" + Config.configModel.rewardRate);
            }
        } catch (Exception e) {
            YLogUtil.d(e.getMessage());
        }
    }

    public void showFullRewardVideo(int customTag, String padid) {
        YLogUtil.d("showFullRewardVideo");
    }

    private void loadFullRewardVideoAd() {
    }

    /**
     * Creates fresh top and bottom containers and the banner helper with bannerRestartTime. On
     * banner failure with isNativeFullClick, the small native banner takes the slot and the banner
     * handler stops; otherwise the handler restarts. Closing a banner always restarts the handler.
     * nativeBannerSmallAdHelper is only assigned later in loadNativeBanner, within the same initAD
     * call.
     */
    private void loadBanner() {
        addBannerViewToContentView(Gravity.TOP);
        addBannerViewToContentView(Gravity.BOTTOM);
        bannerAdHelper = new BannerAdHelper(this, Config.configModel.bannerRestartTime, mBannerTopContainer, mBannerBottomContainer);
        bannerAdHelper.setCallback(new BannerAdHelper.BannerAdCallback() {
            @Override
            public void onFailed() {
                super.onFailed();
                if (Config.configModel.isNativeFullClick) {
                    nativeBannerSmallAdHelper.showAd();
                    bannerAdHelper.stopHandler();
                } else {
                    bannerAdHelper.startHandler();
                }
                YLogUtil.i("bannerAdHelper onFailed");
            }

            @Override
            public void onClose() {
                super.onClose();
                bannerAdHelper.startHandler();
                YLogUtil.i("bannerAdHelper onClose");
            }
        });
    }

    /**
     * The reward reaches the game only through the static iRewardVideoCallback. Loading starts at
     * once, so a video can be ready when showRewardVideo runs.
     */
    private void loadRewardVideo() {
        rewardedVideoAdHelper = new RewardedVideoAdHelper(this);
        rewardedVideoAdHelper.setCallback(new RewardedVideoAdHelper.Callback() {
            @Override
            public void onReward() {
                if (iRewardVideoCallback != null) {
                    iRewardVideoCallback.OnReward();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }
        });
        rewardedVideoAdHelper.loadAd();
    }

    /**
     * Both native containers share one layout params with bottom gravity and sit on the decor
     * view. When the small banner closes or fails, the slot goes back to the regular banner by
     * restarting its handler.
     */
    private void loadNativeBanner() {
        mNativeBannerContainer = new FrameLayout(this);
        mNativeBannerSmallContainer = new FrameLayout(this);
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        view.addView(mNativeBannerContainer, layoutParams);
        view.addView(mNativeBannerSmallContainer, layoutParams);
        nativeBannerAdHelper = new NativeBannerAdHelper(this, mNativeBannerContainer);

        nativeBannerSmallAdHelper = new NativeBannerSmallAdHelper(this, mNativeBannerSmallContainer);
        nativeBannerSmallAdHelper.setCallback(new NativeBannerSmallAdHelper.NativeBannerSmallAdCallback() {
            @Override
            public void onClose() {
                super.onClose();
                bannerAdHelper.startHandler();
                YLogUtil.i("nativeBannerSmallAdHelper onClose");
            }

            @Override
            public void onFailed() {
                super.onFailed();
                bannerAdHelper.startHandler();
                YLogUtil.i("nativeBannerSmallAdHelper onFailed");
            }
        });


    }

    /**
     * The centred pop container is added before PopAdHelper is built with it. Both the pop and
     * interstitial close handlers do the same thing: if showNativeBannerAd raised isNeedShow, the
     * native banner is closed, shown again and the flag cleared, so one request produces one
     * showing.
     */
    private void loadInteractionAd() {
        mNativeContainer = new FrameLayout(this);
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        view.addView(mNativeContainer, layoutParams);
        popAdHelper = new PopAdHelper(this, mNativeContainer, mBannerTopContainer, mBannerBottomContainer);
        interstitialAdHelper = new InterstitialAdHelper(this);
        interstitialAdHelper.loadAd();
        popAdHelper.setCallback(new PopAdHelper.PopAdCallback() {
            @Override
            public void onClose() {
                super.onClose();
                if (NativeBannerAdHelper.isNeedShow) {
                    YLogUtil.i("\u539f\u751f\u5e7f\u544a\u5173\u95ed " + NativeBannerAdHelper.isNeedShow);
                    closeNativeBanner();
                    nativeBannerAdHelper.showAd();
                    NativeBannerAdHelper.isNeedShow = false;
                }
            }
        });
        interstitialAdHelper.setCallback(new InterstitialAdHelper.Callback() {
            @Override
            public void onClose() {
                super.onClose();
                YLogUtil.i("\u666e\u901a\u63d2\u5c4f\u5173\u95ed " + NativeBannerAdHelper.isNeedShow);
                if (NativeBannerAdHelper.isNeedShow) {
                    closeNativeBanner();
                    nativeBannerAdHelper.showAd();
                    NativeBannerAdHelper.isNeedShow = false;
                }
            }
        });
    }

    // Sends a result message to the Unity side
    public void androidCallUnity(String msg) {
        try {
            // Targets the GameObject AndroidCallUnity and its method AndroidSdkResult. Exceptions
            // are printed, not rethrown, so a failure reaches neither the caller nor Unity.
            UnityPlayer.UnitySendMessage("AndroidCallUnity", "AndroidSdkResult", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkNetworkInterval is in seconds: 30 schedules checkNetworkState after 30000 ms, and 0 or
     * a negative value turns the check off.
     */
    private void delayCheckNetworkState() {
        int interval = Config.configModel.checkNetworkInterval;
        if (interval > 0) {
            new Handler().postDelayed(() -> checkNetworkState(), interval * 1000);
        }
    }

    /**
     * If connected, nothing is rescheduled, so the check runs only once. If disconnected, the
     * network dialog appears, and only its connected callback schedules another check after the
     * same interval.
     */
    private void checkNetworkState() {
        if (!NetworkUtil.isConected(this)) {
            NetworkUtil.showNetWorkDialog(this, new NetworkUtil.NetworkCallback() {
                @Override
                public void connected() {
                    delayCheckNetworkState();
                }

                @Override
                public boolean disconnected() {
                    return true;
                }
            });
        }
    }

    /**
     * The dialog is created once and reused. show is skipped while it is already showing, and an
     * exception from show is only printed.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("\u8bf7\u7a0d\u540e...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception error) {
                error.printStackTrace();
            }

        }
    }

    /**
     * Does nothing before the first showProgress; dismiss exceptions are printed, not rethrown.
     */
    protected void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception error) {
            error.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLogUtil.i("onDestroy");
        // These helpers are created in initAD, which runs after an asynchronous config fetch, so
        // they are null when the activity goes before the config is in.
        if (bannerAdHelper != null) {
            bannerAdHelper.Destroy();
            rewardedVideoAdHelper.Destroy();
            popAdHelper.Destroy();
        }
        // Cancels the timer from onStart so its task cannot set isRealBackHome after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        YLogUtil.d("onPause");
        MobclickAgent.onPause(this);
        super.onPause();
        if (popAdHelper != null) {
            popAdHelper.pause();
        }
        // Hides the floating window on every pause; onResume shows it again.
        hideFloatWindowNewWay();
    }

    /**
     * Skips the floating window on the first resume, where init's success listener shows it
     * instead.
     */
    boolean isFirstResume = true;

    @Override
    protected void onResume() {
        YLogUtil.d("onResume");
        MobclickAgent.onResume(this);
        super.onResume();
        if (popAdHelper != null) {
            popAdHelper.resume();
        }
        YLogUtil.i("showFloatWindowNewWay222");
        if (!isFirstResume) {
            showFloatWindowNewWay();
        }
        // HW_OK 2 means silent sign-in passed but the player is not fetched yet. Each resume
        // retries until a fetch succeeds and sets 3.
        if (HW_OK == 2) {
            getCurrentPlayer();
        }
        isFirstResume = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static nested class that keeps its own reference to the activity, used to reach the update
     * client and to show the dialog.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {

        private UnityBaseActivity apiActivity;

        private UpdateCallBack(UnityBaseActivity apiActivity) {
            this.apiActivity = apiActivity;
        }

        /**
         * Only an ApkUpgradeInfo under UpdateKey.INFO leads to the update dialog. A null intent is
         * ignored, and any other payload is logged as a failure.
         */
        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
                if (info instanceof ApkUpgradeInfo) {
                    YLogUtil.i("check update success");
                    AppUpdateClient appsClient = JosApps.getAppUpdateClient(apiActivity);
                    ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    YLogUtil.e("------ApkUpgradeInfo--- State:" + upgradeInfo.getState_() + " OldVersionCode:" + upgradeInfo.getOldVersionCode_() + "  VersionCode:" + upgradeInfo.getVersionCode_());
                    appsClient.showUpdateDialog(apiActivity, upgradeInfo, false);
                } else {
                    YLogUtil.i("check update failed");
                }
            }
        }

        /**
         * This and the two error callbacks below only log; none of them retries the check.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            YLogUtil.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            YLogUtil.i("check update failed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            YLogUtil.i("check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            YLogUtil.i("check update failed");
        }
    }

    /**
     * Sign-in stage: 0 before init, 1 after init succeeds, 2 after silent sign-in, 3 after the
     * player is fetched. The explicit sign-in path never sets 2; on success it goes straight to
     * the player fetch.
     */
    private int HW_OK = 0;
    private int playerRetries = 0;

    /**
     * Clears isRealBackHome so that returning from the more-games screen does not show a home
     * splash.
     */
    protected void moreGame() {
        isRealBackHome = false;
        InitHelper.moreGame();
    }

    protected void logout() {
        YLogUtil.i("logout");
        InitHelper.exit(this);
    }

    /**
     * Passes the configured contact, or an empty string before the config has loaded.
     */
    protected void feedback() {
        DialogHelper.showFeedbackDialog(this, Config.configModel == null ? "" : Config.configModel.contact);
    }
    /**
     * Shows DialogHelper's logout dialog instead of calling logout directly; the logout button
     * uses this.
     */
    protected void logoutFake() {
        DialogHelper.showLogoutDialog(this);
    }


    /**
     * Same create-once rule as showAgeRemindBtn; a tap opens the feedback dialog.
     */
    protected void showFeedbackBtn(int poX, int poY, int width, int height) {
        if (btnFeedback == null) {
            btnFeedback = createBtn(poX, poY, width, height);
            btnFeedback.setImageResource(R.drawable.btn_feedback);
            btnFeedback.setOnClickListener(v -> {
                feedback();
            });
        }
    }
    /**
     * Same create-once rule; a tap opens the agreement page through agree.
     */
    protected void showAgreeBtn(int poX, int poY, int width, int height) {
        if (btnAgreen == null) {
            btnAgreen = createBtn(poX, poY, width, height);
            btnAgreen.setImageResource(R.drawable.btn_agreen);
            btnAgreen.setOnClickListener(v -> {
                agree();
            });
        }
    }


    /**
     * Same create-once rule; a tap opens the privacy page through privacy.
     */
    protected void showPrivacyBtn(int poX, int poY, int width, int height) {
        if (btnPrivacy == null) {
            btnPrivacy = createBtn(poX, poY, width, height);
            btnPrivacy.setImageResource(R.drawable.btn_privacy);
            btnPrivacy.setOnClickListener(v -> {
                privacy();
            });
        }
    }



    protected void agree() {
        // WebActivity is started with no extras; the page to load is passed only through the
        // static Config.LOC_URL.
        Config.LOC_URL="file:////android_asset/agreement.html";
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same static hand-off as agree, with the privacy page's asset path.
     */
    protected void privacy() {
        Config.LOC_URL="file:////android_asset/PrivacyPolicy.html";
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }


    /**
     * Same create-once rule; a tap goes to moreGame, which also clears isRealBackHome.
     */
    protected void showMoreGameBtn(int poX, int poY, int width, int height) {
        if (btnMoreGame == null) {
            btnMoreGame = createBtn(poX, poY, width, height);
            btnMoreGame.setImageResource(R.mipmap.more);
            btnMoreGame.setOnClickListener(v -> {
                moreGame();
            });
        }
    }


    /**
     * Same create-once rule; a tap shows the logout dialog, not an immediate exit.
     */
    protected void showLogoutBtn(int poX, int poY, int width, int height) {
        if (btnLogout == null) {
            btnLogout = createBtn(poX, poY, width, height);
            btnLogout.setImageResource(R.drawable.btn_logout);
            btnLogout.setOnClickListener(v -> {
                logoutFake();
            });
        }
    }



    /**
     * Removes the feedback, agree and privacy buttons together and nulls all three, so each show
     * method creates its button again.
     */
    protected void hideFeedBackBtn() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        view.removeView(btnFeedback);
        view.removeView(btnAgreen);
        view.removeView(btnPrivacy);

        btnFeedback = null;
        btnAgreen= null;
        btnPrivacy= null;

    }



    /**
     * Removes the more-games button and clears the field for the next show call.
     */
    protected void hideMoreGameBtn() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        view.removeView(btnMoreGame);
        btnMoreGame = null;
    }


    /**
     * Adds an ImageView directly to the decor view, with left and top margins poX and poY and a
     * fixed width and height in pixels. It then raises mNativeContainer so a pop ad stays over the
     * new button. That container exists only after initAD, so buttons can only be created after
     * it.
     */
    private ImageView createBtn(int poX, int poY, int width, int height) {
        ImageView view = new ImageView(this);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = poX;
        layoutParams.topMargin = poY;
        rootView.addView(view, layoutParams);
        mNativeContainer.bringToFront();
        return view;
    }

    /**
     * YLogUtil.isFastClick drops rapid repeat calls. isShowRewardDialog chooses between asking
     * first and playing the video directly; in both cases padid becomes rewardType in
     * showRewardVideo.
     */
    protected void rewardConfirmDialog(String msg, int customTag, String padid) {
        if (YLogUtil.isFastClick()) {
            return;
        }
        if (Config.configModel.isShowRewardDialog) {
            ShowRewardConfirmDialog(msg, customTag, padid);
        } else {
            showRewardVideo(customTag, padid);
        }
    }

    /**
     * Confirm calls showRewardVideo before dismissing; cancel only dismisses. Sizing follows
     * showLoginDialog: content is set after show, at 300x180 dp.
     */
    protected void ShowRewardConfirmDialog(String msg, int customTag, String padid) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView tvMsg = layout.findViewById(R.id.tvMsg);
        ImageView ivCancel = layout.findViewById(R.id.ivCancel);
        ImageView ivConfirm = layout.findViewById(R.id.ivConfirm);
        ivCancel.setOnClickListener(v -> dialog.dismiss());
        ivConfirm.setOnClickListener(v -> {
            showRewardVideo(customTag, padid);
            dialog.dismiss();
        });
        tvMsg.setText(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        final int width = YLogUtil.dp2px(300);
        final int height = YLogUtil.dp2px(180);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(width, height);
    }

    // Mode 0 shows nothing, mode 1 falls back to the reward confirm dialog
    protected void ShowFreeRewardDialog(String msg, int customTag, String padid) {
        if (Config.configModel.rewardDialogMode == 0) {
            return;
        } else if (Config.configModel.rewardDialogMode == 1) {
            ShowRewardConfirmDialog(msg, customTag, padid);
            return;
        }
        // Any mode other than 0 and 1 shows the free-reward dialog. Its receive button sends
        // "success" plus the stored rewardType to Unity without playing a video; for example,
        // rewardType "coin" sends "successcoin". The dialog cannot be cancelled and has no other
        // control.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_free_reward, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView dl_free_tv_msg = layout.findViewById(R.id.dl_free_tv_msg);
        TextView dl_free_tv_receive = layout.findViewById(R.id.dl_free_tv_receive);

        dl_free_tv_receive.setOnClickListener(v -> {
            androidCallUnity("success" + rewardType);
            dialog.dismiss();
        });
        dl_free_tv_msg.setText(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        final int width = YLogUtil.dp2px(300);
        final int height = YLogUtil.dp2px(180);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setLayout(width, height);
    }

    /**
     * Returns the configured array itself, not a copy, so a caller that changes it changes the
     * rates showInteractionAD reads.
     */
    public int[] GetCustomText() {
        return Config.configModel.customizeText;
    }


    /**
     * Each call replaces the field for that edge with a new container and adds it to the decor
     * view. Any gravity other than TOP counts as bottom, and CENTER_HORIZONTAL is added, so TOP
     * gives top-centre placement.
     */
    private void addBannerViewToContentView(int gravity) {
        if (gravity == Gravity.TOP) {
            mBannerTopContainer = new FrameLayout(this);
        } else {
            mBannerBottomContainer = new FrameLayout(this);
        }
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        if (gravity == Gravity.TOP) {
            view.addView(mBannerTopContainer, layoutParams);
        } else {
            view.addView(mBannerBottomContainer, layoutParams);
        }
    }


    /**
     * Removes the logout button and clears the field for the next show call.
     */
    protected void hideLogoutBtn() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        view.removeView(btnLogout);

        btnLogout = null;
    }

    /**
     * Called from onStop. It reports whether this app's process still has foreground importance,
     * which tells onStart whether the stop was a move to the background.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Foreground only if this app's own process has foreground importance
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(getApplicationInfo().processName)) {
                YLogUtil.e("isRunningForeGround");
                return true;
            }
        }
        YLogUtil.e("isRunningForeground");
        return false;
    }

    /**
     * Result of the last onStop check. It starts true, so the first onStart does nothing.
     */
    private boolean isCurrentRunningForeground = true;
    /**
     * Timer from the latest onStart; each return replaces it, and onDestroy cancels it.
     */
    Timer timer;


    /**
     * Acts only after an onStop that found the app in the background. It first schedules the timer
     * that sets isRealBackHome after mADInterval, then checks the splash condition with the
     * current isRealBackHome, which the new timer cannot have set yet. Example: a last action 10 s
     * ago gives offTime 10000 > 3000, so the splash shows if isRealBackHome is already true and
     * isHomeSplash is on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        YLogUtil.e("onStart");
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Marks a real return from background once the interval has passed
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isRealBackHome = true;
                }
            };
            timer.schedule(task, mADInterval);

            long offTime = System.currentTimeMillis() - mLastADTime;

            // Showing the splash clears isRealBackHome and resets mLastADTime, so another splash
            // needs a later timer run and another 3 s to pass.
            if (offTime > mADInterval && isRealBackHome && Config.configModel.isHomeSplash) {
                Intent intent = new Intent(this, OtherPorSplashActivity.class);
                startActivity(intent);
                isRealBackHome = false;
                mLastADTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YLogUtil.e("onStop");
        // Stored for the next onStart: false means the user left the app rather than opening a
        // dialog or screen within it.
        isCurrentRunningForeground = isRunningForeground();
    }


}
