/*
 * Robolectric test of the receiver's input handling: the floating button's auto-hide, the drawer
 * opened by the button, by Menu and closed by focus loss, the window layout after rotation, and
 * Back and pause. Receiver.controller drives configuration and lifecycle changes on the running
 * activity, and Receiver.idle between steps lets delayed work such as the 10 s hide run before the
 * checks.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    static void touchScreen(MainActivity activity) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN near the bottom right of the 320 x 470 screen counts as the touch
        // that starts the hide delay; no ACTION_UP is sent.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 460, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void buttonKeysFocusAndRotationDriveTheDrawerAndWindows() {
        MainActivity activity = Receiver.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View fab = activity.findViewById(R.id.fab);

        // without clients the button stays after a touch
        touchScreen(activity);
        // 11 s is past the 10 s hide delay, so the button still showing means the hide needs
        // clients.
        Receiver.idle(11000);
        assertEquals(View.VISIBLE, fab.getVisibility());

        activity.sdk.CBClientJoin(111, "pat-phone", "Pat's iPhone");
        activity.sdk.CBClientJoin(112, "quin-pad", "Quin's iPad");
        Receiver.idle(400);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        fab.performClick();
        Receiver.idle(400);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // losing focus closes the drawer, Menu opens it
        activity.onWindowFocusChanged(false);
        Receiver.idle(400);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Receiver.idle(400);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // with clients, the button hides 10 s after a touch
        touchScreen(activity);
        // Idling 9 s and then 1.5 s more brackets the 10 s delay from both sides.
        Receiver.idle(9000);
        assertEquals(View.VISIBLE, fab.getVisibility());
        Receiver.idle(1500);
        assertEquals(View.GONE, fab.getVisibility());

        // rotation puts the stacked windows side by side
        FrameLayout.LayoutParams pat = (FrameLayout.LayoutParams) Receiver.session(111).textureView.getLayoutParams();
        FrameLayout.LayoutParams quin = (FrameLayout.LayoutParams) Receiver.session(112).textureView.getLayoutParams();
        // In portrait the two windows are stacked, so their left edges match.
        assertEquals(pat.leftMargin, quin.leftMargin);
        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers changes the configuration, but the activity only sees it through
        // configurationChange, which the test calls itself.
        Receiver.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Receiver.idle(100);
        assertEquals(pat.topMargin, quin.topMargin);
        // Side by side now: same top, and the second window starts past the first one's right
        // edge; rotating also brings the hidden button back.
        assertTrue(quin.leftMargin > pat.leftMargin + pat.width);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // Back closes the drawer, then leaves
        activity.onBackPressed();
        Receiver.idle(400);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, Back only closes it and the activity keeps running.
        assertFalse(activity.isFinishing());

        // pause removes every client
        Receiver.controller.pause();
        // Pausing drops both clients, leaving only the extra entry in clients and the header row
        // in the drawer.
        assertEquals(1, MainActivity.clients.size());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.nav_drawer_recyclerView)).getAdapter().getItemCount());
        Receiver.controller.resume();
        // With the drawer already closed, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
