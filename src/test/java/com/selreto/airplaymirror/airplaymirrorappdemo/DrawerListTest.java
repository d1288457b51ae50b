/*
 * Robolectric test of the drawer's device rows: each row shows its client's name, its audio icon
 * shows whether that client is selected, clicking the icon moves the audio or clears it, and the
 * eject button removes the client. Rows are looked up again after every change instead of being
 * kept.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerListTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    static DeviceViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.nav_drawer_recyclerView);
        // Returns null for a position that isn't laid out, so the test idles after each change
        // before reading rows.
        return (DeviceViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void rowsToggleTheAudioAndEjectTheirClient() {
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(91, "lee-phone", "Lee's iPhone");
        activity.sdk.CBClientJoin(92, "max-pad", "Max's iPad");
        Receiver.idle(100);
        // Rows show the second CBClientJoin argument, not the display name passed third.
        assertEquals("lee-phone", row(activity, 1).deviceNameText.getText().toString());
        assertEquals("max-pad", row(activity, 2).deviceNameText.getText().toString());
        assertTrue(PlaybackNoticeTest.shows(row(activity, 1).audioIcon, R.drawable.ic_volume_up_white_36dp));
        assertTrue(PlaybackNoticeTest.shows(row(activity, 2).audioIcon, R.drawable.ic_volume_off_white_36dp));

        // Clicking another row's icon moves the audio to that client and switches both icons.
        row(activity, 2).audioIcon.performClick();
        Receiver.idle(100);
        assertTrue(Receiver.session(92).selected);
        assertFalse(Receiver.session(91).selected);
        ImageView maxAudio = row(activity, 2).audioIcon;
        assertTrue(PlaybackNoticeTest.shows(maxAudio, R.drawable.ic_volume_up_white_36dp));
        assertTrue(PlaybackNoticeTest.shows(row(activity, 1).audioIcon, R.drawable.ic_volume_off_white_36dp));
        // toggling the one with the audio leaves no one with it
        row(activity, 2).audioIcon.performClick();
        Receiver.idle(100);
        assertFalse(Receiver.session(92).selected);
        assertFalse(Receiver.session(91).selected);

        // row 0 is the header and is never ejected
        activity.onEjectDevice(0);
        assertEquals(3, MainActivity.clients.size());
        // Ejecting row 1 removes Lee's client and the rows move up, so Max becomes row 1.
        row(activity, 1).ejectButton.performClick();
        Receiver.idle(100);
        assertNull(Receiver.session(91));
        assertEquals(2, activity.drawerAdapter.getItemCount());
        assertEquals("max-pad", row(activity, 1).deviceNameText.getText().toString());
    }
}
