/*
 * Builds and shows two custom dialogs over a given Activity: one with an OK button and links to
 * the bundled agreement and privacy pages, and one that either returns to the game or ends the
 * process. Each method creates and shows an AlertDialog first. It then inflates its own layout,
 * wires the buttons, and installs that layout as the window's content in place of the default
 * dialog view. The page links pick what to open by writing the static Config.LOC_URL before
 * starting WebActivity.
 */
package com.lanmevik.ovsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmevik.ovsdk.R;
import com.lanmevik.ovsdk.util.Config;
import com.lanmevik.ovsdk.util.YLogUtil;

public class DialogHelper {

    public static void showFeedbackDialog(Activity activity, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        // The dialog is already visible here; the custom view and background set at the end of the
        // method are applied to the showing window.
        dialog.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);

        TextView ok = view.findViewById(R.id.feed_ok);
        TextView pri = view.findViewById(R.id.feed_pri);
        TextView agr = view.findViewById(R.id.feed_agr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        pri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page to open is passed through the static Config.LOC_URL rather than an
                // Intent extra, so it has to be assigned before WebActivity is started.
                Config.LOC_URL = "file:////android_asset/PrivacyPolicy.html";
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                // Tapping a link does not dismiss the dialog, so it stays open behind WebActivity;
                // from then on, touches outside it no longer cancel it.
                dialog.setCanceledOnTouchOutside(false);
                activity.startActivity(intent);
            }
        });
        agr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.LOC_URL = "file:////android_asset/agreement.html";
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                dialog.setCanceledOnTouchOutside(false);
                activity.startActivity(intent);
            }
        });
        // An empty BitmapDrawable as the window background hides the default dialog frame, so only
        // the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setContentView(view);
    }

    public static void showLogoutDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        dialog.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_logout, null);

        TextView logout = view.findViewById(R.id.t_logout);
        TextView go = view.findViewById(R.id.t_continue_game);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is finished and the log line is written before System.exit(0) ends
                // the whole process, taking any other activities and pending work with it.
                activity.finish();
                YLogUtil.i("注销按钮 退出");
                System.exit(0);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.getWindow().setContentView(view);
    }

}
