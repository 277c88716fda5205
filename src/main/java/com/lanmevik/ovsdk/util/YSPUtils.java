/*
 * A thin wrapper over the private "ovsdk" preferences file. getInstance builds a new wrapper on
 * every call, and unset keys read as the given default or false. Writes use apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.lanmevik.ovsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public class YSPUtils {
    private final SharedPreferences sp;

    private YSPUtils(Context context) {
        sp = context.getSharedPreferences("ovsdk", Context.MODE_PRIVATE);
    }

    public static YSPUtils getInstance(Context context) {
        return new YSPUtils(context);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
