/*
 * Decides on each call whether to ask the user to rate the app, keeping its state in the private
 * preferences file "apprater". Each call adds one to launch_count, records the first-launch time
 * once, and shows the prompt once at least 604800000 ms, which is seven days, have passed. The
 * "Never" button writes dontshowagain, and once that is set every later call returns false at
 * once, without counting.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

public final class AppRater {
    private static Boolean shouldShow = false;

    public static boolean showRatePromptIfDue(Activity mContext) {
        // MODE_PRIVATE keeps the counter and flags readable only by this app.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            shouldShow = false;
            return shouldShow;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0L) + 1;
        editor.putLong("launch_count", launch_count);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0L);
        // 0 means no first launch has been recorded yet, so only the first call stores the current
        // time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        shouldShow = true;
        // Example: with a first launch recorded at time T, a call at T + 604800000 or later shows
        // the dialog.
        if (launch_count >= 1 && System.currentTimeMillis() >= firstLaunch + 604800000) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("AirPlayMirror");
            builder.setMessage("If you enjoy our app please rate us");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setPositiveButton("Rate Now", new RateNowClickListener(mContext));
            // The editor shared with the listener is committed again when "Never" is tapped, which
            // adds dontshowagain.
            builder.setNegativeButton("Never", new NeverShowClickListener(editor));
            DismissListener laterListener = new DismissListener();
            // "Later" button
            builder.setNeutralButton("Later", laterListener);
            AlertDialog dialog = builder.create();
            // With outside touches ignored, the dialog closes only through one of its three
            // buttons or the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            shouldShow = true;
        }
        // Commits the new count and the first-launch time whether or not the dialog was shown.
        editor.commit();
        return shouldShow;
    }
}
