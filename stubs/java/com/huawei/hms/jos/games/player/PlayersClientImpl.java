// Stand-in for HMS games' players client: the player is the signed-in account's, and 7400 (not
// signed in) before any sign-in.
package com.huawei.hms.jos.games.player;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClientImpl {
    private final Activity activity;

    public PlayersClientImpl(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        AuthAccount account = AuthAccount.signedIn(activity);
        return account != null ? Task.success(new Player(account)) : Task.failure(new ApiException(new Status(7400)));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }
}
