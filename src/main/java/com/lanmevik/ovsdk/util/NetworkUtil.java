/*
 * Checks connectivity and shows a blocking retry dialog. The callback decides whether a
 * still-offline retry asks again.
 */
package com.lanmevik.ovsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmevik.ovsdk.R;

public class NetworkUtil {

    public interface NetworkCallback {
        /** The network is back on. */
        void connected();

        /** The network is still off; true asks again. */
        boolean disconnected();
    }

    public static boolean isConected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A dialog that says the network is off. Its retry goes on through connected() once the
     * network is on; otherwise it shows again while disconnected() returns true.
     */
    public static void showNetWorkDialog(Activity activity, NetworkCallback callback) {
        // The dialog cannot be cancelled by back or an outside touch, so the retry button is its
        // only way out.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.net_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.net_retry, (dialog, which) -> {
                    // Connectivity is checked again on every tap. For example, online calls
                    // connected(); offline with disconnected() returning true shows a new dialog;
                    // offline with false shows nothing more.
                    if (isConected(activity)) {
                        callback.connected();
                    } else if (callback.disconnected()) {
                        showNetWorkDialog(activity, callback);
                    }
                })
                .show();
    }
}
