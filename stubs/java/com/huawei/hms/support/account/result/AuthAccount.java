// Stand-in for HMS's AuthAccount. The signed-in account is kept in the device's preferences, as
// HMS Core keeps it, so silent sign-in finds it after an explicit sign-in.
package com.huawei.hms.support.account.result;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAccount {
    private final String displayName;
    private final String openId;

    public AuthAccount(String displayName, String openId) {
        this.displayName = displayName;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("displayName", displayName).put("openId", openId);
    }

    static AuthAccount fromJson(JSONObject json) {
        return json == null ? null : new AuthAccount(json.optString("displayName"), json.optString("openId"));
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("hms_account", Context.MODE_PRIVATE);
    }

    public void save(Context context) throws JSONException {
        store(context).edit().putString("account", toJson().toString()).apply();
    }

    /** The signed-in account, or null before any sign-in. */
    public static AuthAccount signedIn(Context context) {
        String json = store(context).getString("account", null);
        try {
            return json == null ? null : fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
