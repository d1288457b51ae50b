/*
 * Initialises the SDK from stored preferences and then, on API 21 and newer, starts advertising.
 * An empty deviceName falls back to Build.MODEL, which is saved. Init receives that name with the
 * activity's addresses, initial state and pending count. Password type, mirroring quality and
 * YouTube bandwidth are then applied, and broadCast is stored as true.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

final class StartBroadcastRunnable implements Runnable
{

    private MainActivity activity;

    StartBroadcastRunnable(MainActivity instance)
    {
        activity = instance;
    }
    
    @Override
    public final void run()
    {
        // Without prefs or sdk nothing is initialised, yet startAdvertising below still runs on API
        // 21+. A failed Init ends the activity and starts nothing.
        if (activity.prefs != null && activity.sdk != null)
        {
            String name = activity.prefs.getString("deviceName", "");
            SharedPreferences.Editor editor = activity.prefs.edit();
            if (name.isEmpty())
            {
                name = Build.MODEL;
                editor.putString("deviceName", name);
                editor.commit();
            }
            int result = activity.sdk.Init(name, activity.macAddress, activity.ipAddress, activity.initialState, MainActivity.getPendingCount(activity));
            if (result < 0)
            {
                Toast.makeText(activity.getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // When the passCode preference is set the password type is 2; otherwise it is 0.
            activity.sdk.SetPasswordType(activity.prefs.getBoolean("passCode", false) ? 2 : 0);
            // Quality and bandwidth are stored as strings that default to 1 and 2; a non-numeric
            // value makes parseInt throw NumberFormatException out of run.
            activity.sdk.SetMirroringQuality(Integer.parseInt(activity.prefs.getString("mirrorQuality", "1")));
            activity.sdk.SetYouTubeBandwidth(Integer.parseInt(activity.prefs.getString("youtubeBandwidth", "2")));
            editor.putBoolean("broadCast", true);
            editor.commit();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            MainActivity.startAdvertising(activity);
        }
    }

}
