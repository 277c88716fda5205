// Stand-in for HMS Ads Kit's RewardAdLoadListener (no registry serves it here).
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
