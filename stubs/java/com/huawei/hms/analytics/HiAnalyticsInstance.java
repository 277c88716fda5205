// Stand-in for HMS Analytics' instance (no registry serves it here).
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
