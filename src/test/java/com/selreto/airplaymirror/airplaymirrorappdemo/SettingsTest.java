/*
 * Exercises the settings screen opened from the first row of the navigation drawer and checks that
 * each preference change reaches the receiver's advertised flags, the drawer title and the shared
 * preferences. The reset entry first shows a confirmation dialog, and only its Reset button
 * restores the defaults. Settings can be left both through its Back entry and through the Back
 * key, and the activity keeps running afterwards. openSettings and receiverFlags are static so the
 * steps read as user actions.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test ends by pausing the receiver that Receiver.start brought up.
     */
    @After
    public void pause() {
        Receiver.pause();
    }

    static PreferenceFragment openSettings(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.nav_drawer_recyclerView);
        // Only the first drawer row holds the setting view that opens the preference fragment.
        list.getChildAt(0).findViewById(R.id.setting).performClick();
        Receiver.idle(600);
        // The fragment replaces android.R.id.content, so a lookup there finds it, or null once
        // settings are closed.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The receiver's advertised flags: bit 0 broadcasting, bit 1 passcode. */
    static int receiverFlags(MainActivity activity) {
        // Index 2 of the advertise data is read: 1 with broadcasting on and no passcode, 3 with
        // both on, 2 with passcode only.
        return activity.sdk.GetBLEAdvertiseData(Receiver.IP)[2];
    }

    @Test
    public void preferenceChangesReachTheReceiverAndResetRestoresDefaults() {
        MainActivity activity = Receiver.start();
        Receiver.idle(2000);
        PreferenceFragment settings = openSettings(activity);
        assertTrue(settings instanceof SettingsFragment);
        assertTrue(settings.isVisible());
        // Defaults give 1: broadcasting on, passcode off.
        assertEquals(1, receiverFlags(activity));

        ((EditTextPreference) settings.findPreference("deviceName")).setText("Kitchen");
        // The drawer title changes as soon as the text is set, with no idle time in between.
        TextView title = (TextView) activity.drawerAdapter.titleView;
        assertEquals("Kitchen", title.getText().toString());
        ((CheckBoxPreference) settings.findPreference("passCode")).setChecked(true);
        // Setting the passcode adds bit 1 at once: 1 | 2 = 3.
        assertEquals(3, receiverFlags(activity));
        ((CheckBoxPreference) settings.findPreference("broadCast")).setChecked(false);
        // Clearing broadcasting takes effect later, so the test waits for 3 to become 2 instead of
        // asserting.
        Receiver.waitFor(() -> receiverFlags(activity) == 2);
        ((ListPreference) settings.findPreference("mirrorQuality")).setValue("2");
        ((ListPreference) settings.findPreference("youtubeBandwidth")).setValue("3");
        // List values are stored as strings, so "2" is read back as a string.
        assertEquals("2", activity.prefs.getString("mirrorQuality", null));

        // reset asks first: cancel keeps the changes, reset restores the defaults
        settings.findPreference("defaultSetting").performClick(settings.getPreferenceScreen());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Receiver.texts(confirm).contains("Reset to default settings|"));
        Receiver.click(confirm, "Cancel");
        assertEquals("Kitchen", activity.prefs.getString("deviceName", null));
        settings.findPreference("defaultSetting").performClick(settings.getPreferenceScreen());
        Receiver.click(ShadowDialog.getLatestDialog(), "Reset");
        // After Reset the defaults are the device model as the name, passcode off, mirrorQuality
        // "1", youtubeBandwidth "2", and broadcasting on.
        assertEquals(Build.MODEL, title.getText().toString());
        assertFalse(activity.prefs.getBoolean("passCode", true));
        assertEquals("1", activity.prefs.getString("mirrorQuality", null));
        assertEquals("2", activity.prefs.getString("youtubeBandwidth", null));
        Receiver.waitFor(() -> receiverFlags(activity) == 1);
        assertTrue(((CheckBoxPreference) settings.findPreference("broadCast")).isChecked());

        // the Back entry, and the Back key, leave settings for the drawer
        settings.findPreference("settingBack").performClick(settings.getPreferenceScreen());
        Receiver.idle(100);
        assertFalse(activity.settingsOpen);
        assertEquals(null, activity.getFragmentManager().findFragmentById(android.R.id.content));
        openSettings(activity);
        activity.onBackPressed();
        Receiver.idle(100);
        assertFalse(activity.settingsOpen);
        assertEquals(null, activity.getFragmentManager().findFragmentById(android.R.id.content));
        // The Back key closes settings and does not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
