/*
 * Robolectric test that feeds AAC config and frames through the SDK's CBReceiveAudio callback and
 * checks what reaches ShadowAudioTrack. A static listener records each AudioTrack's bytes in
 * creation order, so track 0 is the first track made and track 1 the second. A fake decoder
 * registered with ShadowMediaCodec turns each input frame into 4096 bytes computed from it, so the
 * expected output can be rebuilt in the test. Each test starts with an empty record and ends by
 * pausing the receiver and removing the listener and codecs, so nothing carries into other tests.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class AacAudioTest {
    /** What each AudioTrack played, in the order the tracks were made. */
    static final Map<AudioTrack, ByteArrayOutputStream> played = new LinkedHashMap<>();
    /**
     * The listener and playedBy both lock the map, so a read never sees it mid-update.
     */
    static final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.computeIfAbsent(track, t -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
    };

    static byte[] playedBy(int track) {
        synchronized (played) {
            // Returns an empty array until the given track has written anything, so waitFor can
            // poll it early; copying the values to a list is how a position is picked from the
            // LinkedHashMap.
            return played.size() > track ? new ArrayList<>(played.values()).get(track).toByteArray() : new byte[0];
        }
    }

    @Before
    public void listen() {
        // played is static and shared with AlacAudioTest, so it is cleared before each test.
        played.clear();
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void pause() {
        Receiver.pause();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowMediaCodec.clearCodecs();
    }

    /** The device's AAC decoder, played by Robolectric's codec: 1024 stereo samples a frame, made from its bytes. */
    static byte[] pcmFor(byte[] frame) {
        // 4096 bytes is 1024 samples of two 16-bit channels; OR-ing in 1 makes every byte odd and
        // never zero, which keeps decoded output apart from silence.
        byte[] pcm = new byte[4096];
        for (int i = 0; i < pcm.length; i++) {
            // The frame's bytes repeat cyclically; an empty frame would make the modulo throw
            // ArithmeticException.
            pcm[i] = (byte) (frame[i % frame.length] | 1);
        }
        return pcm;
    }

    static void send(MainActivity activity, long handle, int format, byte[] data, long frameId) {
        // Timestamps advance 0.02 s per frameId; the other arguments are the same for every call.
        activity.sdk.CBReceiveAudio(handle, 0, format, Receiver.buffer(data), data.length, 0.02 * frameId, 0.02 * frameId,
                frameId, null, null, null);
    }

    @Test
    public void aacFramesPlayForTheClientWithTheAudioAndSilentForTheOther() {
        // Input and output buffers are both 4096 bytes, so one decoded frame fills exactly one
        // output buffer.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> {
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    out.put(pcmFor(frame));
                }));
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(41, "dan-phone", "Dan's iPhone");
        activity.sdk.CBClientJoin(42, "eve-phone", "Eve's iPhone");
        byte[] config = Receiver.bytes("aac_config.bin");
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            frames.add(Receiver.bytes("aac_frame" + i + ".bin"));
        }

        send(activity, 41, 12, config, 1);
        for (int i = 0; i < 3; i++) {
            send(activity, 41, 11, frames.get(i), 2 + i);
        }
        // A frame's output leaves the codec when the next frame goes in: two frames reach the speaker.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(pcmFor(frames.get(0)));
        expected.writeBytes(pcmFor(frames.get(1)));
        // Three frames in give two out, 2 x 4096 = 8192 bytes; waitFor polls until they have
        // arrived rather than checking once.
        Receiver.waitFor(() -> playedBy(0).length == 8192);
        assertArrayEquals(expected.toByteArray(), playedBy(0));

        // Eve has no audio: her frames play as silence of the same length.
        send(activity, 42, 12, config, 11);
        for (int i = 0; i < 3; i++) {
            send(activity, 42, 11, frames.get(i), 12 + i);
        }
        Receiver.waitFor(() -> playedBy(1).length == 8192);
        // new byte[8192] is all zeros and pcmFor never yields a zero byte, so any decoded data
        // played for Eve would fail here.
        assertArrayEquals(new byte[8192], playedBy(1));

        // other formats and unknown handles are only acknowledged
        send(activity, 41, 10, frames.get(0), 20);
        send(activity, 77, 11, frames.get(0), 21);
        // Still two tracks and Dan's still at 8192 bytes, so neither call made a track or played
        // anything.
        assertEquals(2, played.size());
        assertEquals(8192, playedBy(0).length);
    }
}
