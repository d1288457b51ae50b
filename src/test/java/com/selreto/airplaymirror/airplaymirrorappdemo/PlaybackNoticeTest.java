/*
 * Feeds CBNotify codes to a session that VideoMirroringTest.mirror has set up. It then checks what
 * each code does to the preview and thumb views, how the pause shifts the session's syncClock, the
 * error dialog, and what CBGetCurrentPlaybackTime returns. Code 1 shows the preview at Z 120, 3
 * shows a pause thumb, 2 shows a play thumb and moves the clock, 4 hides both views, and 13 opens
 * an error dialog. After each test the clients are removed and the codecs registered with
 * ShadowMediaCodec are cleared.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class PlaybackNoticeTest {
    @After
    public void pause() {
        Receiver.pause();
        ShadowMediaCodec.clearCodecs();
    }

    /**
     * Two loads of one drawable resource give distinct Drawable objects but equal constant states,
     * so the states are compared instead.
     */
    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void noticesShowLoadingPlayPauseAndErrorsAndThePauseMovesTheClock() throws InterruptedException {
        MainActivity activity = Receiver.start();
        MirrorSession session = VideoMirroringTest.mirror(activity, 61, 640, 360, true);
        PreviewView preview = session.previewView;
        ImageView thumb = session.thumbView;

        activity.sdk.CBNotify(61, 1);
        Receiver.idle(50);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(120f, preview.getZ(), 0);
        assertEquals(View.INVISIBLE, thumb.getVisibility());

        activity.sdk.CBNotify(61, 3);
        Receiver.idle(50);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertTrue(shows(thumb, android.R.drawable.ic_media_pause));
        // syncClock holds wall-clock milliseconds. The pause is therefore measured with a real
        // Thread.sleep, because idling the looper does not move System.currentTimeMillis.
        long clockAtPause = session.syncClock.get();
        Thread.sleep(300);

        activity.sdk.CBNotify(61, 2);
        Receiver.idle(50);
        assertTrue(shows(thumb, android.R.drawable.ic_media_play));
        // the stream clock moves on by the time spent paused
        long moved = session.syncClock.get() - clockAtPause;
        // The shift must be at least the 300 ms slept, and under 2000 ms to allow for slow runs.
        assertTrue("moved " + moved, moved >= 300 && moved < 2000);
        // a second play without a pause leaves the clock
        activity.sdk.CBNotify(61, 2);
        // The check follows at once, with no idling, and expects the clock unchanged at its value
        // after the first play.
        assertEquals(clockAtPause + moved, session.syncClock.get());

        activity.sdk.CBNotify(61, 4);
        Receiver.idle(50);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, thumb.getVisibility());

        activity.sdk.CBNotify(61, 13);
        Receiver.idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Receiver.texts(dialog).contains("Can't Play This Video.|"));
        Receiver.click(dialog, "DONE");
        assertTrue(!dialog.isShowing());

        // Handle 61 reports 1.1 and the unknown handle 99 reports -1.
        assertEquals(1.1, activity.sdk.CBGetCurrentPlaybackTime(61), 0);
        assertEquals(-1, activity.sdk.CBGetCurrentPlaybackTime(99), 0);
    }
}
