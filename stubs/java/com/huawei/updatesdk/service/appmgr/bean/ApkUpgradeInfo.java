// Stand-in for HMS update SDK's ApkUpgradeInfo (no registry serves it here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final int state_;
    private final int oldVersionCode_;
    private final int versionCode_;

    public ApkUpgradeInfo(int state, int oldVersionCode, int versionCode) {
        state_ = state;
        oldVersionCode_ = oldVersionCode;
        versionCode_ = versionCode;
    }

    public int getState_() {
        return state_;
    }

    public int getOldVersionCode_() {
        return oldVersionCode_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }
}
