/*
 * Drives touch gestures through the activity's mirror overlay against the windows of two joined
 * clients: a tap raises a window's Z, a drag moves it within the screen's bounds, a pinch scales
 * it along with its preview, and a long press opens an options dialog whose audio and eject
 * buttons act on the session. The helper touch builds one- or two-pointer MotionEvents, dispatches
 * them to mirrorLayout and then lets the looper run for 20 ms so the overlay's handlers see each
 * step. Each gesture must begin with an ACTION_DOWN, because that call sets the down time that
 * later events of the gesture reuse. The @After pause removes the clients after each test.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MirrorWindowTest {
    /**
     * Pausing after each test leaves no clients or clock timers from this test running into the
     * next Receiver.start.
     */
    @After
    public void pause() {
        Receiver.pause();
    }

    /**
     * Down time of the current gesture. It is set on ACTION_DOWN and passed as downTime to every
     * later event until the next down, which is why it is static across calls.
     */
    static long down;

    /** One finger, or two side by side about (x, y), on the overlay of mirror windows. */
    static void touch(MainActivity activity, int action, float x, float y, float span) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            down = now;
        }
        MotionEvent event;
        // A span of 0 gives a single pointer. Otherwise two fingers sit level at x - span/2 and x
        // + span/2, so with x 250 and span 200 they are at 150 and 350.
        if (span == 0) {
            event = MotionEvent.obtain(down, now, action, x, y, 0);
        } else {
            MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int i = 0; i < 2; i++) {
                fingers[i].id = i;
                fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                at[i].x = x + (i == 0 ? -span : span) / 2;
                at[i].y = y;
                at[i].pressure = 1;
                at[i].size = 1;
            }
            // Pointer count 2 with the arrays above. Meta and button state are 0, both precisions
            // are 1, and device, edge flags, source and flags are 0.
            event = MotionEvent.obtain(down, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        }
        activity.mirrorLayout.dispatchTouchEvent(event);
        // Recycling returns the event to the pool, so it must not be touched after this line.
        event.recycle();
        // 20 ms of idling lets handlers posted by the overlay run before the next event arrives.
        // Receiver.idle also draws the screen.
        Receiver.idle(20);
    }

    static void tap(MainActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(activity, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void windowsRiseMoveScaleAndOfferTheirOptions() {
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(101, "ned-phone", "Ned's iPhone");
        activity.sdk.CBClientJoin(102, "ola-pad", "Ola's iPad");
        Receiver.idle(100);
        TextureView ned = Receiver.session(101).textureView;
        TextureView ola = Receiver.session(102).textureView;

        // a touch raises the window under it above the others
        tap(activity, 150, 350);
        tap(activity, 150, 350);
        // The point (150, 350) lies on Ola's window, which is lifted to Z 100 while Ned's window
        // drops to 0.
        assertEquals(100f, ola.getZ(), 0);
        assertEquals(0f, ned.getZ(), 0);
        tap(activity, 150, 100);
        assertEquals(100f, ned.getZ(), 0);
        assertEquals(0f, ola.getZ(), 0);

        // a drag moves it, and at least 150 px of it stays on the 320 px wide screen
        touch(activity, MotionEvent.ACTION_DOWN, 150, 100, 0);
        touch(activity, MotionEvent.ACTION_MOVE, 250, 140, 0);
        // The drag moves the window by the finger's offset of (100, 40). The expected values read
        // as a starting corner of (2, 46) plus that offset.
        assertEquals(2 + 100, ned.getLeft());
        assertEquals(46 + 40, ned.getTop());
        // The title view tracks the window's left edge.
        assertEquals(ned.getLeft(), Receiver.session(101).titleView.getX(), 0);
        touch(activity, MotionEvent.ACTION_MOVE, 1250, 140, 0);
        // A drag of 1100 px to the right is clamped so that the window's left edge stops at 170,
        // leaving 150 px of the window on screen.
        assertEquals(320 - 150, ned.getLeft());
        touch(activity, MotionEvent.ACTION_UP, 1250, 140, 0);

        // a pinch centred on it scales it (after a pause, so that the two touches are no double tap)
        tap(activity, 250, 200);
        // 400 ms separate the tap above from the pinch's first down.
        Receiver.idle(400);
        int width = ned.getLayoutParams().width;
        touch(activity, MotionEvent.ACTION_DOWN, 250, 200, 0);
        // A second finger goes down at pointer index 1, encoded in the action's upper bits. The
        // span then grows from 200 to 260 to 320, so the fingers spread apart and the window's
        // width must grow.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 200, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 250, 200, 260);
        touch(activity, MotionEvent.ACTION_MOVE, 250, 200, 320);
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 200, 320);
        touch(activity, MotionEvent.ACTION_UP, 250, 200, 0);
        assertTrue(ned.getLayoutParams().width + " after " + width, ned.getLayoutParams().width > width);
        // The preview view's layout width follows the texture view's width.
        assertEquals(ned.getLayoutParams().width, ((FrameLayout.LayoutParams) Receiver.session(101).previewView.getLayoutParams()).width);

        // a long press opens its options: the audio toggle, then eject
        touch(activity, MotionEvent.ACTION_DOWN, 250, 200, 0);
        // Holding the finger still for a full second before lifting it counts as a long press, not
        // a tap.
        Receiver.idle(1000);
        touch(activity, MotionEvent.ACTION_UP, 250, 200, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        // The dialog lists the client's device id "ned-phone" as a text of its own.
        assertTrue(Receiver.texts(options), Receiver.texts(options).contains("|ned-phone|"));
        options.findViewById(R.id.table_row2_bt_audio).performClick();
        assertFalse(options.isShowing());
        // The audio toggle dismisses the dialog and clears the session's selected flag.
        assertFalse(Receiver.session(101).selected);

        touch(activity, MotionEvent.ACTION_DOWN, 250, 200, 0);
        Receiver.idle(1000);
        touch(activity, MotionEvent.ACTION_UP, 250, 200, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.table_row1_bt_eject).performClick();
        Receiver.idle(100);
        // Eject removes session 101, so looking up its handle returns null.
        assertNull(Receiver.session(101));
        assertEquals(2, MainActivity.clients.size());
    }
}
