/*
 * Robolectric test that drives the SDK's join and drop callbacks and checks the drawer, which
 * client has the audio and where each window is placed. MainActivity.clients and the drawer
 * adapter both hold one entry beyond the connected devices, so a count of 3 means two clients and
 * 1 means none. Receiver.idle runs between each callback and its checks so the posted UI work is
 * done before anything is read.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientJoinLeaveTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void clientsTakeSlotsShareTheAudioAndLeave() {
        MainActivity activity = Receiver.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.sdk.CBClientJoin(11, "ann-phone", "Ann's iPhone");
        activity.sdk.CBClientJoin(12, "bob-pad", "Bob's iPad");
        Receiver.idle(500);
        // Header row plus one row per client.
        assertEquals(3, activity.drawerAdapter.getItemCount());
        MirrorSession ann = Receiver.session(11);
        MirrorSession bob = Receiver.session(12);
        // The first client to join gets the audio, and joining doesn't open the drawer.
        assertTrue(ann.selected);
        assertFalse(bob.selected);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.GONE, activity.drawerAdapter.instructionLayout.getVisibility());
        // Two clients on the 320 x 470 portrait screen are stacked, each 314 x 187 under a 44 px title.
        FrameLayout.LayoutParams first = (FrameLayout.LayoutParams) ann.textureView.getLayoutParams();
        FrameLayout.LayoutParams second = (FrameLayout.LayoutParams) bob.textureView.getLayoutParams();
        assertEquals(314, first.width);
        assertEquals(187, first.height);
        // Top margin is rect y plus the 44 px title: PlaceWindowRunnable gives the title height
        // only when clients holds more than two entries, and two devices plus the extra entry make
        // three.
        assertEquals(2 + 44, first.topMargin);
        assertEquals(237 + 44, second.topMargin);
        assertEquals(View.VISIBLE, ann.titleView.getVisibility());

        // The window title ticks every second with the device name and a clock.
        Receiver.waitFor(() -> ann.titleView.getText().toString().matches("Ann's iPhone  \\[\\d\\d:\\d\\d:\\d\\d]"));

        // The same device joining again under a new handle replaces its old session and slot.
        activity.sdk.CBClientJoin(13, "ann-phone", "Ann's iPhone");
        Receiver.idle(100);
        // The old session is gone, the count stays at 3 and the TextureView is reused, so the
        // rejoin took over the slot instead of adding one; the audio moves to Bob instead of
        // staying with the rejoined device.
        assertNull(Receiver.session(11));
        MirrorSession again = Receiver.session(13);
        assertEquals(3, MainActivity.clients.size());
        assertSame(ann.textureView, again.textureView);
        assertTrue(bob.selected);
        assertFalse(again.selected);

        // Dropping an unknown handle changes nothing.
        activity.sdk.CBClientDrop(99);
        assertEquals(3, MainActivity.clients.size());

        activity.sdk.CBClientDrop(12);
        Receiver.idle(100);
        assertNull(Receiver.session(12));
        // When Bob leaves, the audio passes to the remaining client; Bob's view stays in place
        // hidden with zero width.
        assertTrue(again.selected);
        assertEquals(View.INVISIBLE, bob.titleView.getVisibility());
        assertEquals(0, bob.textureView.getLayoutParams().width);
        // The one left fills the screen width.
        assertEquals(314, again.textureView.getLayoutParams().width);

        activity.sdk.CBClientDrop(13);
        Receiver.idle(500);
        // With no clients left only the header row remains, and the drawer opens by itself with
        // the instructions shown.
        assertEquals(1, activity.drawerAdapter.getItemCount());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, activity.drawerAdapter.instructionLayout.getVisibility());
    }
}
