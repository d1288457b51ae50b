package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AlacAudioTest {
    @Before
    public void listen() {
        AacAudioTest.played.clear();
        ShadowAudioTrack.addAudioDataListener(AacAudioTest.speaker);
    }

    @After
    public void pause() {
        Receiver.pause();
        ShadowAudioTrack.removeAudioDataListener(AacAudioTest.speaker);
    }

    static void send(MainActivity activity, int format, byte[] data, long frameId) {
        activity.sdk.CBReceiveAudio(51, 0, format, Receiver.buffer(data), data.length, 0.1 * frameId, 0.1 * frameId, frameId,
                "Blue Album".getBytes(), "The Band".getBytes(), "First Song".getBytes());
    }

    @Test
    public void alacPacketsAreDecodedToPcmAndPlayedWithTheTrackShown() {
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(51, "fay-phone", "Fay's iPhone");
        send(activity, 14, Receiver.bytes("alac_cookie.bin"), 1);
        send(activity, 13, Receiver.bytes("alac_packet0.bin"), 2);
        send(activity, 13, Receiver.bytes("alac_packet1.bin"), 3);
        // ALAC is lossless: the speaker gets back the PCM the packets were made from.
        byte[] expected = Receiver.bytes("alac_expected.pcm");
        Receiver.waitFor(() -> AacAudioTest.playedBy(0).length == expected.length);
        assertArrayEquals(expected, AacAudioTest.playedBy(0));
        PreviewView preview = Receiver.session(51).previewView;
        assertEquals("First Song", preview.topText);
        assertEquals("The Band", preview.middleText);
        assertEquals("Blue Album", preview.bottomText);

        // The session clock follows the audio to the millisecond: with the clock set 450 ms back, a
        // packet at 0.9 s is due 450 ms ahead, so the clock steps 50 ms back toward it.
        Receiver.idle(200);
        MirrorSession session = Receiver.session(51);
        long clock = System.currentTimeMillis() - 450;
        session.syncClock = new AtomicLong(clock);
        send(activity, 13, Receiver.bytes("alac_packet0.bin"), 9);
        Receiver.waitFor(() -> session.syncClock.get() != clock);
        assertEquals(clock - 50, session.syncClock.get());
        int played = AacAudioTest.playedBy(0).length;

        // once the stream ends the decoder is closed and later packets play nothing
        activity.sdk.CBDeinitAudio(51, 0, 13);
        send(activity, 13, Receiver.bytes("alac_packet0.bin"), 4);
        Receiver.idle(200);
        assertEquals(played, AacAudioTest.playedBy(0).length);
    }
}
