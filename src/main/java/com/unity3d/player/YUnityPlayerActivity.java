/*
 * Creates the UnityPlayer for this activity, makes it the whole content view, and gives it focus
 * so it receives key input. Subclasses reach the player through mUnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that hosts the Unity player view.
 */
public class YUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
