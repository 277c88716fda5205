// Stand-in for HMS jos's JosAppsClient: platform init succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {

    public Task<Void> init(AppParams params) {
        return Task.success(null);
    }
}
