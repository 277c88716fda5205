package com.lanmevik.ovsdk.ui.load;

import com.lanmevik.ovsdk.ui.unity.UnityBaseActivity;

/**
 * The game activity that the loader opens; the Unity scripts call UnityBaseActivity's methods on it.
 */
public class UnityActivity extends UnityBaseActivity {
}
