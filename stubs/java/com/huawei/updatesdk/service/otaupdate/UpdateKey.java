// Stand-in for HMS update SDK's UpdateKey (no registry serves it here).
package com.huawei.updatesdk.service.otaupdate;

public class UpdateKey {
    public static final String INFO = "updatesdk_update_info";
}
