/*
 * Process-wide singleton holding the AuthAccount last passed to updateAuthAccount. Each update
 * replaces the previous account, and null is stored as given.
 */
package com.lanmevik.ovsdk.huawei;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Holds the account the player signed in with.
 */
public class SignInCenter {
    private static final SignInCenter INSTANCE = new SignInCenter();
    private AuthAccount authAccount;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthAccount(AuthAccount account) {
        authAccount = account;
    }
}
