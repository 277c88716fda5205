/*
 * Gates startup on the user accepting the service agreement and privacy policy, then initializes
 * SDKs and fetches a small remote config before handing off. A stored "agreeNeverTip" flag skips
 * the consent dialog on later launches, and declining exits the process. After consent, checkNet
 * repeats until the device is online. It then initializes the platform SDK, bumps a launch counter
 * and requests JSON on a worker thread, storing its cityCode and IsPermitMode in static Config
 * fields. Success or failure, it starts the first loadable class from three names, the last being
 * ConfigGetActivity, which reads those fields.
 */
package com.lanmevik.ovsdk.ui.load;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.ad.InitHelper;
import com.lanmevik.ovsdk.ui.WebActivity;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.NetworkUtil;
import com.lanmevik.ovsdk.util.YLogUtil;
import com.lanmevik.ovsdk.util.YSPUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity {

    /**
     * The same code is compared in onRequestPermissionsResult to recognize the reply to this
     * activity's request.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Filled by checkAndRequestPermissions with the storage permissions not yet granted, then
     * copied into the array that is passed to the request.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final String PERMISSION = "PERMISSION";
    /**
     * Launch counter kept in preferences under the key "PERMISSION". It is incremented once the
     * network is connected.
     */
    private static int launchTime;


    public static void start(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAgree();
    }

    private void showAgree() {
        // The counter is loaded before either branch because checkNet writes launchTime + 1 back;
        // for example, a stored 2 becomes 3.
        launchTime = YSPUtils.getInstance(getApplication()).getInt(PERMISSION, 0);
        if (YSPUtils.getInstance(getApplication()).getBoolean("agreeNeverTip")) {
            onAgree();
        } else {
            showBackDialog();
        }
    }

    public void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        // Neither the back key nor outside taps close this dialog, so only the agree and cancel
        // buttons leave it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert_layout, null);

        //用户服务协议更多
        TextView privace_text_url = view.findViewById(R.id.privace_text_url);

        //隐私政策更多
        TextView privace_text_privacy = view.findViewById(R.id.privace_text_url2);

        privace_text_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config.LOC_URL selects the bundled page that WebActivity shows, and the consent
                // dialog remains open underneath.
                Config.LOC_URL = "file:////android_asset/agreement.html";
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, WebActivity.class);
                dialog.setCanceledOnTouchOutside(false);
                startActivity(intent);
            }
        });

        privace_text_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.LOC_URL = "file:////android_asset/PrivacyPolicy.html";
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, WebActivity.class);
                dialog.setCanceledOnTouchOutside(false);
                startActivity(intent);
            }
        });


        // 同意
        TextView privace_dialog_sure = view.findViewById(R.id.privace_dialog_sure);
        //取消
        TextView privace_dialog_cancel = view.findViewById(R.id.privace_dialog_cancel);

        privace_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //不再提示，同意政策
                YSPUtils.getInstance(getApplication()).put("agreeNeverTip", true);
                onAgree();
            }
        });

        privace_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                // Declining stores nothing, so the dialog appears again on the next launch;
                // exit(0) ends the process after finish.
                System.exit(0);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setContentView(view);
    }

    /**
     * initAd and preInit run here and again in checkNet once a connection is found, so a launch
     * that is already online calls each of them twice.
     */
    private void onAgree() {
        //已经同意协议,开始初始化
        InitHelper.initAd(getApplication());
        //友盟预初始化
        UMConfigure.preInit(getApplication(), getString(R.string.UMKEY), getString(R.string.UMCHANNEL));
        //判断网络
        checkNet();

    }

    private void checkNet() {
        YLogUtil.i("checkNet");
        if (NetworkUtil.isConected(this)) {
            YLogUtil.i("GoActivity");
            // 初始化平台SDK
            InitHelper.initPlantSDK(getApplication());
            //广告初始化
            InitHelper.initAd(getApplication());
            //友盟预初始化
            UMConfigure.preInit(this, getString(R.string.UMKEY), getString(R.string.UMCHANNEL));

            // The counter is written only on the connected path, for example from 4 to 5.
            YSPUtils.getInstance(getApplication()).put(PERMISSION, launchTime + 1);
            GoActivity();
        } else {
            // When the device is offline, the connected callback calls checkNet again, so the
            // check repeats until a connection is present.
            NetworkUtil.showNetWorkDialog(this, new NetworkUtil.NetworkCallback() {
                @Override
                public void connected() {
                    checkNet();
                }

                @Override
                public boolean disconnected() {
                    return true;
                }
            });
        }
    }

    private void GoActivity() {

        // The query ends with ver=splash followed directly by VERSION_NP, with no separator; if
        // VERSION_NP were "1", the value sent would be "splash1".
        final String webUrl = getString(R.string.URL_CONFIG)
                + "?gameid=" + getString(R.string.GAME_ID)
                + "&channel=" + getString(R.string.CHANNEL_ID)
                + "&ver=" + "splash"
                + getString(R.string.VERSION_NP);


        // The request runs on a worker thread because Android does not allow network I/O on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(webUrl);
                    YLogUtil.i("webUrl:" + webUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // A connect or read wait longer than 3000 ms raises an IOException, which is
                    // caught below and still leads to GoNextActivity.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod("GET");
                    StringBuffer features = new StringBuffer();
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        features.append(line);
                    }
                    br.close();
                    urlConnection.disconnect();
                    String text = features.toString();
                    YLogUtil.i(text);
                    JSONObject json = new JSONObject(text);
                    // cityCode is read before IsPermitMode; if the second key is missing or not a
                    // boolean, CITY_CONFIG has already changed while IsPermitMode keeps its old
                    // value.
                    Config.CITY_CONFIG = json.getString("cityCode");
                    Config.IsPermitMode = json.getBoolean("IsPermitMode");

                    // The success path and each of the three caught exception types all end in
                    // GoNextActivity, so startup continues without a config.
                    GoNextActivity();


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    GoNextActivity();

                } catch (IOException e) {
                    e.printStackTrace();
                    GoNextActivity();

                } catch (JSONException e) {
                    e.printStackTrace();
                    GoNextActivity();

                }


            }
        }).start();
    }

    private void GoNextActivity() {
        YLogUtil.i("GoNextActivity");
        Intent intent = new Intent();
        Class<?> c = null;
        // The names are tried in order and the first that loads wins; the third is
        // ConfigGetActivity in this package, so the loop stops there at the latest.
        String[] nameList = {"com.android.boot.LoadNativeLibActivity", "com.fakerandroid.boot.LoadNativeLibActivity", "com.lanmevik.ovsdk.ui.load.ConfigGetActivity"};
        for (int i = 0; i < nameList.length; i++) {
            c = getClass(nameList[i]);
            if (c != null) {
                break;
            }
        }
        intent.setClass(this, c);
        startActivity(intent);
        finish();
    }

    /**
     * A missing class is logged and returned as null rather than thrown, which lets the loop in
     * GoNextActivity move to the next name.
     */
    private Class<?> getClass(String name) {
        Class<?> c = null;
        try {
            c = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            YLogUtil.e("getClass fail: " + name + "  " + e.getMessage());
        }
        return c;
    }


    /**
     * Requests only the storage permissions still missing; with none missing it goes straight to
     * checkNet.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        YLogUtil.i("mNeedRequestPMSList.size():" + mNeedRequestPMSList.size());
        if (mNeedRequestPMSList.size() == 0) {
            YLogUtil.i("mNeedRequestPMSList.size()2  :" + mNeedRequestPMSList.size());
            checkNet();
        } else {
            YLogUtil.i("requestPermissions");
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // checkNet runs whatever the user chose, because grantResults is not inspected.
            checkNet();
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
