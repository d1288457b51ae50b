/*
 * Joins two clients and checks how client volume maps onto the music stream. The sender's 0..31
 * level is scaled to the stream's maximum and read back on a 0..30 scale. A client without audio
 * leaves the stream alone and reports 1.0.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void volumeFollowsTheClientWithTheAudioOnly() {
        MainActivity activity = Receiver.start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        activity.sdk.CBClientJoin(71, "hal-phone", "Hal's iPhone");
        activity.sdk.CBClientJoin(72, "ivy-phone", "Ivy's iPhone");

        // the sender's 0..31 scale onto the music stream's range
        activity.sdk.CBVolumeLevel(71, 15.5f);
        // With a maximum of 15, for example, 15.5 * 15 / 31 = 7.5, which truncates to 7.
        assertEquals((int) (15.5f * max / 31.0f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The reported level is 30 * stream volume / max in integer arithmetic, e.g. 30 * 7 / 15 =
        // 14.
        assertEquals(30 * (int) (15.5f * max / 31.0f) / max, activity.sdk.CBGetVolumeLevel(71), 0);
        activity.sdk.CBVolumeLevel(71, 31f);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At the top, 31 gives the full stream and reads back as 30 * max / max = 30.
        assertEquals(30, activity.sdk.CBGetVolumeLevel(71), 0);

        // Ivy has no audio: her volume changes nothing and she hears the default
        activity.sdk.CBVolumeLevel(72, 3f);
        // The stream stays at max from the earlier step, so the change from client 72 had no
        // effect.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1.0f, activity.sdk.CBGetVolumeLevel(72), 0);
    }
}
