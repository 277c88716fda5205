/*
 * goOn does nothing here, so after the ad this activity only finishes and no loader is started.
 */
package com.lanmevik.ovsdk.ui.splash;

/**
 * The splash ad over the game; it finishes back to the game.
 */
public class OtherPorSplashActivity extends SplashActivity {

    @Override
    protected void goOn() {
    }
}
