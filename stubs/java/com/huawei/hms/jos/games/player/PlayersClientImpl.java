// Stand-in for HMS games' players client: the player is the signed-in account's, 7400 (not
// signed in) before any sign-in, and a network error while the device has no network.
package com.huawei.hms.jos.games.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClientImpl {
    private static final int NETWORK_ERROR = 7;
    private final Activity activity;

    public PlayersClientImpl(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.failure(new ApiException(new Status(NETWORK_ERROR)));
        }
        AuthAccount account = AuthAccount.signedIn(activity);
        return account != null ? Task.success(new Player(account)) : Task.failure(new ApiException(new Status(7400)));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }
}
