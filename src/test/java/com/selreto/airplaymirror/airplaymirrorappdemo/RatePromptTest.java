/*
 * Relaunches the activity through promptAtLaunch and rewrites date_firstlaunch in the "apprater"
 * preferences to pretend that days have passed. It checks that the rate dialog appears from eight
 * days on, and how its Later, Rate Now and Never buttons behave. Each launch pauses the previous
 * one and resets ShadowDialog, so a dialog left from an earlier launch is never taken for the
 * prompt.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    /**
     * Returns the latest dialog only if it carries the rating text, and null otherwise.
     */
    static Dialog promptAtLaunch() {
        Receiver.pause();
        ShadowDialog.reset();
        Receiver.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && Receiver.texts(dialog).contains("If you enjoy our app please rate us|") ? dialog : null;
    }

    @Test
    public void rateDialogComesAfterAWeekUntilNever() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // the first launch only records its date, and six days on there is still no prompt
        assertNull(promptAtLaunch());
        long first = rater.getLong("date_firstlaunch", 0);
        assertTrue(first > 0);
        // Six days since the first launch is not enough for a prompt.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).commit();
        assertNull(promptAtLaunch());

        // Eight days since the first launch brings the prompt.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        Dialog later = promptAtLaunch();
        Receiver.click(later, "Later");
        assertFalse(later.isShowing());

        Dialog rate = promptAtLaunch();
        Receiver.click(rate, "Rate Now");
        // Rate Now starts an ACTION_VIEW intent for the market URI built from the package name.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());

        Receiver.click(promptAtLaunch(), "Never");
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(promptAtLaunch());
        // launches after opting out are no longer counted
        assertEquals(5, rater.getLong("launch_count", 0));
    }
}
