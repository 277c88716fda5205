/*
 * Second-stage loader that checks for app updates through Huawei's JosApps client and then
 * forwards to the game's entry activity. If no config model exists yet, or the model has
 * isPlatformLogin set, it requires Huawei Mobile Services. When those services are available it
 * proceeds; otherwise a dialog offers a retry of the same check or an exit. Proceeding starts the
 * first loadable class of three names, either at once or after a delay from the "time" meta-data,
 * with a splash image from assets shown meanwhile. Update results arrive later in UpdateCallBack,
 * which shows the store's update dialog when upgrade info is present.
 */
package com.lanmevik.ovsdk.ui.load;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.YLogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends Activity {
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_load);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The model is null when no config request has completed in this process; that case
        // follows the same HMS-gated path as a model with isPlatformLogin set.
        if (Config.configModel == null) {

            // The update check is asynchronous; its answer can arrive in UpdateCallBack while the
            // forward to the next activity is already under way.
            checkUpdate();

            if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this) == ConnectionResult.SUCCESS) {
                YLogUtil.i("====isHuaweiMobileServicesAvailable======SUCCESS=====");
                showQuanxianDialog();
            }else {
                YLogUtil.i("====isHuaweiMobileServicesAvailable======ERRROR=====");
                showCheckUpdate(this);
            }


        } else {
            if (Config.configModel.isPlatformLogin) {

                checkUpdate();

                if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this) == ConnectionResult.SUCCESS) {
                    YLogUtil.i("====isHuaweiMobileServicesAvailable======SUCCESS=====");
                    showQuanxianDialog();
                }else {
                    YLogUtil.i("====isHuaweiMobileServicesAvailable======ERRROR=====");
                    showCheckUpdate(this);
                }
            } else {
                // Without platform login, neither the update check nor the HMS test runs.
                showQuanxianDialog();
            }
        }

    }


    private void GoNextActivity() {
        try {
            ActivityInfo ai = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            // The delay in seconds comes from the "time" meta-data entry of this activity; a
            // missing key reads as 0, which means start immediately.
            int time = ai.metaData.getInt("time");
            Intent intent = new Intent();
            Class<?> c = null;
            // The names are tried in order and the first class that loads is used; if none load, c
            // stays null.
            String[] nameList = {"com.android.boot.MainActivity", "com.fakerandroid.boot.FakerActivity", "com.lanmevik.ovsdk.ui.load.UnityActivity"};
            for (int i = 0; i < nameList.length; i++) {
                c = getClass(nameList[i]);
                if (c != null) {
                    break;
                }
            }
            intent.setClass(this, c);
            if (time == 0) {
                startActivity(intent);
                finish();
            } else {
                // init replaces the loading layout with the splash image for the length of the
                // delay.
                init();
                Handler handler = new Handler();
                Runnable runnable = () -> {
                    startActivity(intent);
                    finish();
                };
                // Seconds are converted to milliseconds, so a time of 3 posts after 3000 ms;
                // Handler() binds to the calling thread's looper, and the callers here run on the
                // main thread.
                handler.postDelayed(runnable, time * 1000);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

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
     * Returns null on any failure, including running out of memory; a null drawable leaves the
     * ImageView empty, so only the white background of init shows.
     */
    public static Drawable loadImageFromAsserts(final Context pContext, final String pFileName) {
        try {
            InputStream is = pContext.getResources().getAssets().open(pFileName);
            Drawable drawable = Drawable.createFromStream(is, null);
            is.close();
            return drawable;
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void init() {
        Drawable splash = loadImageFromAsserts(this, "splash.png");
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(splash);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        RelativeLayout rl = new RelativeLayout(getApplicationContext());
        rl.setBackgroundColor(Color.WHITE);
        // The image fills the width, keeps its own height and is centered in the white layout,
        // with FIT_XY scaling and adjustViewBounds applied.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(imageView, lp);
        setContentView(rl);
    }


    /**
     * Retrying repeats the update check and the HMS test; while HMS is still unavailable, each
     * retry opens a new copy of this dialog, until HMS is found or the user cancels.
     */
    private void showCheckUpdate(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        // Not cancelable, so the back key cannot skip the choice.
        dialog.setCancelable(false);
        dialog.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_update, null);

        TextView ok = view.findViewById(R.id.dialog_ok);
        TextView cancel = view.findViewById(R.id.dialog_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查更新
                dialog.dismiss();
                checkUpdate();

                if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                    YLogUtil.i("====isHuaweiMobileServicesAvailable======SUCCESS=====");
                    showQuanxianDialog();
                }else {
                    YLogUtil.i("====isHuaweiMobileServicesAvailable======ERRROR=====");
                    showCheckUpdate(activity);
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel ends the process directly, without calling finish.
                System.exit(0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setContentView(view);
    }


    private void checkUpdate() {
        YLogUtil.i("checkUpdate");
        // Asynchronous: results are delivered to an UpdateCallBack that holds this activity.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack(this));
    }

    /**
     * Declared static, so the only activity it reaches is the one passed to its constructor.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {

        private Activity apiActivity;

        private UpdateCallBack(Activity activity) {
            this.apiActivity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored; only an ApkUpgradeInfo stored under UpdateKey.INFO opens
            // the update dialog.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
                if (info instanceof ApkUpgradeInfo) {
                    YLogUtil.i("check update success");
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
                } else {
                    YLogUtil.i("check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // This callback and the two error callbacks below only log, so the launch flow
            // continues unchanged.
            YLogUtil.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            YLogUtil.i("check update failed");
        }

        @Override
        public void onMarketStoreError(int i) {
            YLogUtil.i("check update failed");
        }

        @Override
        public void onUpdateStoreError(int i) {
            YLogUtil.i("check update failed");
        }
    }

    /**
     * Checks only READ_PHONE_STATE; if it is already granted, the method forwards at once,
     * otherwise the reply in onRequestPermissionsResult forwards.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        YLogUtil.i("mNeedRequestPMSList.size():" + mNeedRequestPMSList.size());
        if (mNeedRequestPMSList.size() == 0) {
            YLogUtil.i("mNeedRequestPMSList.size()2  :" + mNeedRequestPMSList.size());
            GoNextActivity();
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
            // The forward happens whatever the grant outcome, because grantResults is not read.
            GoNextActivity();
        }

    }

    /**
     * Goes straight to GoNextActivity, without showing a dialog or requesting permissions.
     */
    private void showQuanxianDialog() {
        GoNextActivity();
    }

    /**
     * Agree starts the permission check, which then forwards; exit finishes and ends the process.
     * The dialog keeps the default cancelable setting.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_quanxian, null);

        TextView agree = view.findViewById(R.id.t_quanxian_agree);
        TextView exit = view.findViewById(R.id.t_quanxian_exit);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkAndRequestPermissions();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                System.exit(0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setContentView(view);
    }
}
