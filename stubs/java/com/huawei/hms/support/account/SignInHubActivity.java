// Stand-in for the HMS sign-in screen: it signs a local player in at once and returns the result
// under HUAWEIID_SIGNIN_RESULT, as the real screen does after the user signs in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new random openId each time, unlike a real account's fixed one.
        AuthAccount account = new AuthAccount("Player", UUID.randomUUID().toString());
        try {
            account.save(this);
            String result = new AccountAuthResult(new Status(0), account).toJson();
            setResult(RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
