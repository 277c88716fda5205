/*
 * Fills the screen with an HMS SplashView for SPLASH_ID in portrait. Both a load failure and the
 * ad's dismissal go to next, so the screen always moves on. next runs the overridable goOn and
 * then finishes, so subclasses change only what follows.
 */
package com.lanmevik.ovsdk.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.ui.load.LoadActivity;

/**
 * The splash ad, then the loader, whether the ad showed or failed.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashView splashView = new SplashView(this);
        setContentView(splashView);
        splashView.load(getString(R.string.SPLASH_ID), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        next();
                    }

                    @Override
                    public void onAdDismissed() {
                        next();
                    }
                });
    }

    /**
     * Both listener paths end here, so a subclass's goOn runs whether or not an ad was shown.
     */
    private void next() {
        goOn();
        finish();
    }

    /** What follows the splash. */
    protected void goOn() {
        // The default follow-up opens LoadActivity.
        startActivity(new Intent(this, LoadActivity.class));
    }
}
