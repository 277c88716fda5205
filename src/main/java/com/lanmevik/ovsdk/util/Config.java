/*
 * Mutable static fields with no locking. A value set by one screen is read by later screens, and
 * all of them are lost when the process ends, so each launch fills them again.
 */
package com.lanmevik.ovsdk.util;

import com.lanmevik.ovsdk.http.ConfigModel;

/**
 * Values shared between the screens: the page WebActivity shows, the chosen config version, the
 * remote city and permit settings, and the app config.
 */
public class Config {
    public static String LOC_URL;
    public static String VERSION;
    /** Comma-separated city codes that get VERSION_P. */
    public static String CITY_CONFIG;
    public static boolean IsPermitMode;
    public static ConfigModel configModel;
}
