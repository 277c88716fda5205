// Stand-in for HMS Ads Kit's Reward (no registry serves it here).
package com.huawei.hms.ads.reward;

/**
 * Lacks Ads Kit's getName and getAmount.
 */
public interface Reward {
}
