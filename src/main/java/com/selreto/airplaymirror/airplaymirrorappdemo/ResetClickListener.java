/*
 * Reset button of the default-settings dialog: writes default values for five preferences, then
 * rebuilds the fragment's preference screen from XML so the shown entries match.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

final class ResetClickListener implements DialogInterface.OnClickListener
{
    private SettingsFragment settings;
    
    ResetClickListener(SettingsFragment settings)
    {
        this.settings = settings;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit();
        editor.putString("deviceName", Build.MODEL);
        editor.putBoolean("passCode", false);
        editor.putBoolean("broadCast", true);
        editor.putString("mirrorQuality", "1");
        editor.putString("youtubeBandwidth", "2");
        // commit writes synchronously, so the defaults are stored before the screen is reloaded
        // below.
        editor.commit();
        settings.getPreferenceScreen().removeAll();
        settings.addPreferencesFromResource(R.xml.preferences);
        // Reloaded entries are new Preference objects, so the reset and back click handlers are
        // attached again, as in onCreate.
        settings.getPreferenceScreen().findPreference(settings.defaultKey).setOnPreferenceClickListener(settings);
        settings.getPreferenceScreen().findPreference("settingBack").setOnPreferenceClickListener(settings);
    }
}
