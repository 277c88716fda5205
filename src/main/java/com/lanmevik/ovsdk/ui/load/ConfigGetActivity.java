/*
 * Chooses the version string sent with the app-config request, then moves on to SplashActivity.
 * onCreate first sets Config.VERSION to the VERSION_NP resource. A worker thread then looks up a
 * city code and switches to VERSION_P when that code is an entry of the comma-separated
 * Config.CITY_CONFIG, or when the lookup throws. The UI thread then lets Config.IsPermitMode
 * override the choice with "permit" and calls ConfigApi.getAppConfig. Success and failure both
 * leave a model in Config.configModel before SplashActivity starts.
 */
package com.lanmevik.ovsdk.ui.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.http.ConfigApi;
import com.lanmevik.ovsdk.http.ConfigModel;
import com.lanmevik.ovsdk.ui.splash.SplashActivity;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.LocationUtil;
import com.lanmevik.ovsdk.util.YLogUtil;

import java.util.Arrays;

public class ConfigGetActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ConfigGetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Config.VERSION = getString(R.string.VERSION_NP);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives this worker thread a looper so code on it can create Handlers.
                    // Looper.loop() below then runs what is queued on it and returns, as it quits.
                    Looper.prepare();
                    // Prefixing "" turns a null result into the string "null", so the match below
                    // never receives null.
                    String cityCode=""+LocationUtil.getAddress(ConfigGetActivity.this);
                    YLogUtil.e("cityCode:"+cityCode);
                    // Matching compares whole entries: with CITY_CONFIG "A,B", the code "B"
                    // matches, while "AB" or "B " does not.
                    if(Arrays.asList(Config.CITY_CONFIG.split(",")).contains(cityCode)){
                        YLogUtil.e("isTargetCity");
                        Config.VERSION = getString(R.string.VERSION_P);
                    }
                    GoActivity();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the lookup or the split, for example a null CITY_CONFIG,
                    // ends in VERSION_P, and the flow still proceeds.
                    Config.VERSION = getString(R.string.VERSION_P);
                    GoActivity();
                }
            }
        }).start();
    }

    private void GoActivity() {
        // Only the version choice runs on the worker thread; the config request and the activity
        // switch are posted to the UI thread.
        runOnUiThread(() -> GoActivitySafely());
    }
    private void GoActivitySafely() {

        // IsPermitMode is written by LaunchActivity from its config response, and here it takes
        // precedence over the city-based choice.
        if (Config.IsPermitMode) {
            Config.VERSION = "permit";
        }
        ConfigApi.getAppConfig(this, getString(R.string.GAME_ID), getString(R.string.CHANNEL_ID), Config.VERSION, new ConfigApi.Listener() {
            @Override
            public void onSuccess(ConfigModel config) {
                Config.configModel = config;
                GoNextActivity();

            }

            @Override
            public void onFail() {
                // On failure an empty ConfigModel is stored, so code that tests Config.configModel
                // for null, as LoadActivity does, finds a model after either outcome.
                Config.configModel = new ConfigModel();
                GoNextActivity();
            }

        });
    }

    private void GoNextActivity() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing keeps this loader off the back stack.
        finish();
    }


}
