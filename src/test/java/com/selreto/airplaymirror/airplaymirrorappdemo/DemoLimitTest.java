/*
 * Robolectric test of the demo-limit dialog in two runs: the first waits for the dialog after
 * start, checks its texts and that Exit closes it and finishes the activity; the second raises it
 * through CBTrialLimitReached and checks that Install Pro Version opens the store page and also
 * finishes, as InstallProClickListener chains RateNowClickListener and ExitClickListener.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DemoLimitTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void demoLimitDialogExitsOrSendsToTheProVersion() {
        MainActivity activity = Receiver.start();
        Receiver.idle(2100);
        // The receiver reports the limit as soon as it starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = Receiver.texts(dialog);
        assertTrue(texts, texts.contains("AirPlayMirror|"));
        assertTrue(texts, texts.contains("Demo Limit Reached! Application Exiting!!|"));
        assertTrue(texts, texts.contains("Install Pro Version|"));
        // Showing the dialog doesn't finish the activity; only a button click does.
        assertFalse(activity.isFinishing());
        Receiver.click(dialog, "Exit");
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        MainActivity second = Receiver.start();
        second.sdk.CBTrialLimitReached();
        Receiver.click(ShadowDialog.getLatestDialog(), "Install Pro Version");
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The intent is the one RateNowClickListener builds from the package name.
        assertEquals("market://details?id=" + second.getPackageName(), store.getDataString());
        assertTrue(second.isFinishing());
    }
}
