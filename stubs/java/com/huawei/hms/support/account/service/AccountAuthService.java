// Stand-in for HMS's AccountAuthService: silent sign-in needs an earlier explicit sign-in.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.SignInHubActivity;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    /** HMS's status for "sign-in required". */
    public static final int SIGN_IN_REQUIRED = 2002;
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Silent sign-in here only reads the account that AuthAccount.save stored in local
     * preferences, unlike HMS, whose silent sign-in goes through HMS Core.
     */
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AuthAccount.signedIn(activity);
        return account != null ? Task.success(account) : Task.failure(new ApiException(new Status(SIGN_IN_REQUIRED)));
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }
}
