// Stand-in for HMS Ads Kit's RewardAdStatusListener (no registry serves it here).
package com.huawei.hms.ads.reward;

/**
 * Lacks Ads Kit's onRewardAdOpened and onRewardAdFailedToShow.
 */
public class RewardAdStatusListener {
    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
