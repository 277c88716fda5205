/*
 * Plain data holder for the remote switches and numbers, filled only by the package-private
 * fromJson. Every value is read with an opt method, so a missing or wrongly typed key gives false,
 * 0, "" or an empty array. An absent key and the empty model therefore look the same to readers.
 */
package com.lanmevik.ovsdk.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app config that ConfigApi fetches. A new ConfigModel is the empty model: every switch off,
 * every rate 0 and every array empty.
 */
public class ConfigModel {
    public boolean isPlatformLogin;
    public boolean isNativeFullClick;
    public boolean isShowRewardDialog;
    public boolean isHomeSplash;
    public int bannerRate;
    /** Seconds before a failed or closed banner is shown again. */
    public int bannerRestartTime;
    public int insertRat;
    public int systemInsertRate;
    public int rewardRate;
    public int rewardDialogMode;
    /** Seconds between network checks in the game; 0 turns them off. */
    public int checkNetworkInterval;
    /** Delay in ms before an interstitial, by custom tag. */
    public int[] interstitialDelyTime = new int[0];
    /** Interstitial rate, by custom tag. */
    public int[] customizeText = new int[0];
    public String contact = "";

    static ConfigModel fromJson(JSONObject json) {
        ConfigModel model = new ConfigModel();
        // optBoolean accepts a JSON boolean or the strings "true" and "false". Anything else, or a
        // missing key, gives false.
        model.isPlatformLogin = json.optBoolean("isPlatformLogin");
        model.isNativeFullClick = json.optBoolean("isNativeFullClick");
        model.isShowRewardDialog = json.optBoolean("isShowRewardDialog");
        model.isHomeSplash = json.optBoolean("isHomeSplash");
        // optInt also coerces numeric strings: "30" gives 30, while "x" or a missing key gives 0.
        model.bannerRate = json.optInt("bannerRate");
        model.bannerRestartTime = json.optInt("bannerRestartTime");
        model.insertRat = json.optInt("insertRat");
        model.systemInsertRate = json.optInt("systemInsertRate");
        model.rewardRate = json.optInt("rewardRate");
        model.rewardDialogMode = json.optInt("rewardDialogMode");
        model.checkNetworkInterval = json.optInt("checkNetworkInterval");
        // A missing array comes through as an empty int[], never null.
        model.interstitialDelyTime = ints(json.optJSONArray("interstitialDelyTime"));
        model.customizeText = ints(json.optJSONArray("customizeText"));
        // A missing key gives "", so contact keeps a non-null string.
        model.contact = json.optString("contact");
        return model;
    }

    private static int[] ints(JSONArray array) {
        // A null array gives length 0, so the loop never touches array.
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            // Each element is read on its own: [500, "x", "1000"] becomes {500, 0, 1000}.
            values[i] = array.optInt(i);
        }
        return values;
    }
}
