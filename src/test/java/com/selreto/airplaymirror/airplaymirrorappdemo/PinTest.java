/*
 * Checks that a password request for a joined client opens a dialog showing a five-digit PIN and
 * the client's title. Every request opens a new dialog, and a request for an unknown handle opens
 * none. pinShown pulls the PIN out of the dialog's texts with a regex and checks its range.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    /**
     * Receiver.texts joins each visible TextView with '|'. The pattern therefore expects the
     * label, then the five digits as a view of their own, each followed by '|'.
     */
    static int pinShown(Dialog dialog, String title) {
        Matcher pin = Pattern.compile("AirPlay : \\|(\\d{5})\\|").matcher(Receiver.texts(dialog));
        assertTrue(Receiver.texts(dialog), pin.find());
        assertTrue(Receiver.texts(dialog).contains(title + "|"));
        int value = Integer.parseInt(pin.group(1));
        // The PIN must lie in 10000 to 90000 inclusive.
        assertTrue(value >= 10000 && value <= 90000);
        return value;
    }

    @Test
    public void passwordRequestShowsAFiveDigitPin() {
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(81, "jay-phone", "Jay's iPhone");
        activity.sdk.CBClientJoin(82, "kim-mac", "Kim's Mac");

        activity.sdk.CBPasswordRequested(81, "Jay");
        Receiver.idle(50);
        Dialog first = ShadowDialog.getLatestDialog();
        // The title joins the name passed with the request and the device id passed at join.
        pinShown(first, "Jay (jay-phone)");
        Receiver.click(first, "DONE");
        assertFalse(first.isShowing());

        activity.sdk.CBPasswordRequested(82, "Kim");
        Receiver.idle(50);
        Dialog second = ShadowDialog.getLatestDialog();
        // A second request builds a fresh dialog instead of reusing the first one.
        assertNotSame(first, second);
        pinShown(second, "Kim (kim-mac)");

        // a request for a handle no client holds shows nothing
        activity.sdk.CBPasswordRequested(99, "Nobody");
        Receiver.idle(50);
        // The latest dialog is still the second one, so handle 99 opened nothing.
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals(3, MainActivity.clients.size());
    }
}
