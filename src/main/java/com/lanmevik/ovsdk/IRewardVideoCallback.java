/*
 * A listener with one method that takes no arguments and returns nothing.
 */
package com.lanmevik.ovsdk;

/**
 * What the game registers in UnityBaseActivity.iRewardVideoCallback to hear of a reward.
 */
public interface IRewardVideoCallback {
    void OnReward();
}
