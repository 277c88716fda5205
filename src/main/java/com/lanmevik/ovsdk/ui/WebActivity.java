/*
 * A bare WebView fills the screen and loads one URL when created. No intent extra carries the
 * address, so whoever starts this activity must set the static Config.LOC_URL first.
 */
package com.lanmevik.ovsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanmevik.ovsdk.util.Config;

/**
 * Shows the page at Config.LOC_URL: the user agreement or the privacy policy.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Config.LOC_URL);
    }
}
