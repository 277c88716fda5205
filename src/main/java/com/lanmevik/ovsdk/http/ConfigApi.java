/*
 * Fetches the app config over HTTP on a new thread and delivers exactly one result to the listener
 * on the main thread. An exception, a status other than 200, or a body that does not parse as a
 * JSON object all leave model null, which leads to onFail. Otherwise the object is parsed into a
 * ConfigModel for onSuccess.
 */
package com.lanmevik.ovsdk.http;

import android.content.Context;

import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.util.ThreadUtils;
import com.lanmevik.ovsdk.util.YLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the app config of one version from URL_CONFIG, the endpoint LaunchActivity reads its
 * city settings from.
 */
public class ConfigApi {

    public interface Listener {
        void onSuccess(ConfigModel config);

        /** Network error, an answer other than 200, or JSON that is no object. */
        void onFail();
    }

    public static void getAppConfig(Context context, String gameId, String channelId, String version, Listener listener) {
        String webUrl = context.getString(R.string.URL_CONFIG)
                + "?gameid=" + gameId + "&channel=" + channelId + "&ver=" + version;
        new Thread(() -> {
            ConfigModel model = null;
            try {
                YLogUtil.i("getAppConfig:" + webUrl);
                HttpURLConnection connection = (HttpURLConnection) new URL(webUrl).openConnection();
                // Connecting and reading each give up after 3 seconds and throw, so an unreachable
                // server ends in onFail instead of blocking the thread.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The whole body is read into memory before parsing.
                        in.transferTo(out);
                        // new JSONObject throws on anything that is not an object, and the catch
                        // below turns that into a null model.
                        model = ConfigModel.fromJson(new JSONObject(out.toString("UTF-8")));
                    }
                }
            } catch (Exception e) {
                YLogUtil.e("getAppConfig fail: " + e);
            }
            // The result is copied into an effectively final local so the lambda can capture it.
            ConfigModel result = model;
            // A delay of 0 still posts to the main queue, so the listener runs on the UI thread
            // after the current work.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (result == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(result);
                }
            }, 0);
        }).start();
    }
}
