// Stand-in for HMS games' Player: the signed-in account's player.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;
    private final long signTs = System.currentTimeMillis();

    Player(AuthAccount account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getPlayerId() {
        return account.getOpenId();
    }

    public int getLevel() {
        return 0;
    }

    public long getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        // Always null, unlike the real player's sign-in signature.
        return null;
    }
}
