// Stand-in for HMS jos's AppUpdateClient and the store behind it: the store holds no newer
// version unless a test gives it one in newerVersion.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

public class AppUpdateClient {
    public static ApkUpgradeInfo newerVersion;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (newerVersion != null) {
            intent.putExtra(UpdateKey.INFO, newerVersion);
        }
        // Always answers via onUpdateInfo, never the real client's store-error callbacks.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(intent));
    }

    /** The store's update dialog; a forced update cannot be put off. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        // OK only closes it; nothing is downloaded.
        new AlertDialog.Builder(context)
                .setMessage("Version " + info.getVersionCode_() + " is available.")
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(!force)
                .show();
    }
}
