package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class VideoMirroringTest {
    /** What the host's H.264 decoder was given, one entry a queued buffer with data. */
    static final List<byte[]> decoded = new CopyOnWriteArrayList<>();

    /**
     * The device's H.264 decoder, played by Robolectric's codec: it passes each buffer through and,
     * where it reports a crop, reports the configured picture as it, as a decoder reports the
     * stream's size.
     */
    static void hostHasH264Decoder(boolean reportsCrop) {
        decoded.clear();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        byte[] frame = new byte[in.remaining()];
                        in.get(frame);
                        if (frame.length > 0) {
                            decoded.add(frame);
                        }
                        out.put(frame);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        if (!reportsCrop) {
                            return;
                        }
                        format.setInteger("crop-left", 0);
                        format.setInteger("crop-top", 0);
                        format.setInteger("crop-right", format.getInteger(MediaFormat.KEY_WIDTH) - 1);
                        format.setInteger("crop-bottom", format.getInteger(MediaFormat.KEY_HEIGHT) - 1);
                    }
                }));
    }

    /** Joins a client and mirrors the H.264 config and three frames, rendered at 1.0, 1.1 and 1.2 s. */
    static MirrorSession mirror(MainActivity activity, long handle, int width, int height, boolean reportsCrop) {
        hostHasH264Decoder(reportsCrop);
        activity.sdk.CBClientJoin(handle, "mac-" + handle, "Carol's Mac");
        MirrorSession session = Receiver.session(handle);
        // the device's window gives the texture view its surface
        session.textureView.setSurfaceTexture(new SurfaceTexture(false));
        activity.sdk.CBInitVideo(handle, 0, width, height, 0);
        byte[] config = Receiver.bytes("h264_config.bin");
        activity.sdk.CBReceiveVideo(handle, 0, 1, 0, width, height, Receiver.buffer(config), config.length, 0, 0, 0, 100);
        for (int i = 0; i < 3; i++) {
            byte[] frame = Receiver.bytes("h264_frame" + i + ".bin");
            activity.sdk.CBReceiveVideo(handle, 0, 0, 0, width, height, Receiver.buffer(frame), frame.length,
                    0.1 * (i + 1), 1.0 + 0.1 * i, 0.1 * (i + 1), 101 + i);
        }
        Receiver.waitFor(() -> decoded.size() == 4 && session.width == width);
        return session;
    }

    @After
    public void pause() {
        Receiver.pause();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void h264StreamIsDecodedOntoTheClientWindowWithTheDecodersAspect() {
        MainActivity activity = Receiver.start();
        MirrorSession session = mirror(activity, 21, 640, 360, true);
        assertArrayEquals(Receiver.bytes("h264_config.bin"), decoded.get(0));
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(Receiver.bytes("h264_frame" + i + ".bin"), decoded.get(i + 1));
        }
        // 16:9 output in the one window of the 320 x 470 portrait screen: 314 wide, 176 high.
        Receiver.waitFor(() -> session.textureView.getLayoutParams().height == 176);
        assertEquals(314, session.textureView.getLayoutParams().width);
        assertEquals(View.INVISIBLE, session.previewView.getVisibility());
        // The decoder drains a frame's output when the next one comes in, so the last one shown is at 1.1 s.
        Receiver.waitFor(() -> activity.sdk.CBGetCurrentPlaybackTime(21) == 1.1);

        VideoDecoderThread decoder = session.videoDecoder;
        activity.sdk.CBDeinitVideo(21, 0, 0);
        assertNull(session.videoDecoder);
        assertFalse(decoder.isAlive());
        assertNull(session.syncClock);
        assertEquals(0, activity.sdk.CBGetCurrentPlaybackTime(21), 0);
        // frames for a handle no client holds go nowhere
        byte[] frame = Receiver.bytes("h264_frame1.bin");
        activity.sdk.CBReceiveVideo(77, 0, 0, 0, 640, 360, Receiver.buffer(frame), frame.length, 0.4, 1.3, 0.4, 110);
        assertEquals(4, decoded.size());
    }

    @Test
    public void decoderWithoutCropSizeAndFramesTooLargeForItsBuffersKeepDecoding() {
        MainActivity activity = Receiver.start();
        // the window still takes the picture's size from a decoder that reports no crop
        MirrorSession session = mirror(activity, 22, 640, 360, false);
        // each frame larger than the codec's 8 KiB buffers hands its buffer back, so the codec's
        // ten buffers never run out and the next frame is decoded
        for (int i = 0; i < 12; i++) {
            byte[] large = new byte[9000];
            activity.sdk.CBReceiveVideo(22, 0, 0, 0, 640, 360, Receiver.buffer(large), large.length, 0.4, 1.3, 0.4, 200 + i);
        }
        byte[] frame = Receiver.bytes("h264_frame0.bin");
        activity.sdk.CBReceiveVideo(22, 0, 0, 0, 640, 360, Receiver.buffer(frame), frame.length, 0.5, 1.4, 0.5, 220);
        Receiver.waitFor(() -> decoded.size() == 5);
        assertArrayEquals(frame, decoded.get(4));
        assertEquals(360, session.height);
    }
}
