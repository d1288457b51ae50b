/*
 * Per-client mirroring state: the views, selection and pause flags, the decoder threads, and two
 * clocks that pace playback. queueFrame hands audio chunks to an AudioDecoderThread that it
 * creates on first use. throttle blocks the caller until a frame's timestamp is due against
 * syncClock, and adjustClock nudges that clock toward an offset it is given. releaseResources
 * stops the video decoder, the audio decoder and the frame decoder, in that order, and clears each
 * reference, so a second call does nothing.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.airmirror.airmirrorappdemo.GalmeroAirMirrorSDK;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicLong;

public final class MirrorSession {
    public final MainActivity activity;
    public TextureView textureView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
    public PreviewView previewView;
    public StrokeBorderView borderView;
    public String deviceName;
    public long clientId;
    public String clientName;
    private float volume;
    public boolean selected;
    public boolean paused;
    public double startTime;
    public double endTime;
    public boolean ready;
    int width;
    int height;
    private int counter;
    /**
     * Wall-clock anchor in ms, equal to the time a timestamp of zero would play; it stays null
     * until the first throttle call and is reset to null on large lag.
     */
    public AtomicLong syncClock;
    private AtomicLong offsetClock;
    public long frameTime;
    public Timer frameTimer;
    public boolean decoding;
    private AudioDecoderThread frameDecoder;
    public VideoDecoderThread videoDecoder;
    AudioDecoder audioDecoder;
    double timestamp;
    boolean closed;
    boolean audioPlaying;
    public boolean syncFlag;
    public double lastTimestamp;
    public double lastDecodeTime;
    public boolean streamActive;
    public boolean pendingSync;
    public long syncStart;
    FrameInfo videoInfo;
    public GalmeroAirMirrorSDK sdk;

    public MirrorSession(MainActivity activity) {
        this.activity = activity;
        this.textureView = null;
        this.titleView = null;
        this.thumbView = null;
        this.previewView = null;
        this.borderView = null;
        this.deviceName = null;
        this.clientId = 0L;
        this.clientName = null;
        this.volume = 0.0f;
        this.selected = false;
        this.paused = false;
        this.startTime = 0.0d;
        this.endTime = 0.0d;
        // A new session starts ready.
        this.ready = true;
        this.counter = 0;
        this.syncClock = null;
        this.offsetClock = new AtomicLong();
        this.frameTime = 0L;
        this.decoding = false;
        this.frameDecoder = null;
        this.videoDecoder = null;
        this.audioDecoder = null;
        this.timestamp = 0.0d;
    }

    public final void releaseResources() {
        if (this.videoDecoder != null) {
            this.videoDecoder.stopDecoding();
            this.videoDecoder = null;
        }
        if (this.audioDecoder != null) {
            this.audioDecoder.stopAndJoin();
            this.audioDecoder = null;
        }
        releaseDecoder();
    }

    public final void releaseDecoder() {
        if (this.frameDecoder != null) {
            this.frameDecoder.stopDecoder();
            this.frameDecoder = null;
        }
    }

    public final boolean queueFrame(boolean nonBlocking, int sampleRate, int channels, byte[] copy, int length, long timestamp) {
        if (this.frameDecoder == null) {
            // Example: a 4096-byte chunk yields a sampleCount of 2048 for the new decoder.
            int sampleCount = length / 2;
            releaseDecoder();
            this.frameDecoder = new AudioDecoderThread(this, sampleRate, channels, sampleCount);
            // The thread is started only when startAudio returns 0, yet the decoder is kept and
            // still receives frames.
            if (this.frameDecoder.startAudio() == 0) {
                this.frameDecoder.start();
            }
        }
        if (this.frameDecoder != null) {
            try {
                FrameData frameData = new FrameData();
                frameData.data = copy;
                frameData.nonBlocking = nonBlocking;
                frameData.timestamp = timestamp;
                this.frameDecoder.enqueue(frameData);
            } catch (Exception e) {
                // the frame is dropped
            }
        }
        // Every path returns false.
        return false;
    }

    public final boolean throttle(boolean nonBlocking, long timestamp, double frameTimestamp) {
        long sleepVal;
        boolean throttled;
        // Dividing by 1000 turns the timestamp into the ms unit that currentTimeMillis uses.
        long timestamp2 = timestamp / 1000;
        if (this.syncClock == null) {
            // The first frame anchors the clock so that it is due right now.
            this.syncClock = new AtomicLong(System.currentTimeMillis() - timestamp2);
        }
        while (true) {
            if (!nonBlocking) {
                long v = this.syncClock.get();
                // Example: anchored at 3000 ms, a frame at 2350000 is due at 5350 ms; at 5100 ms
                // that leaves 250, so the loop sleeps 100, 100 and then 50.
                sleepVal = (v + timestamp2) - System.currentTimeMillis();
                // Falling more than 1000 ms out of step drops the anchor so that the next frame
                // re-anchors, and the frame is reported as throttled.
                if (sleepVal <= 1000) {
                    if (sleepVal < 1000 && sleepVal < 10) {
                        throttled = false;
                        break;
                    }
                    if (sleepVal > 100) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(sleepVal);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        throttled = false;
                        break;
                    }
                } else {
                    this.syncClock = null;
                    throttled = true;
                    break;
                }
            } else {
                throttled = false;
                break;
            }
        }
        if (frameTimestamp > 0.0d) {
            this.timestamp = frameTimestamp;
        } else {
            // Without a frame timestamp, the raw timestamp divided by 1000000 is stored instead.
            this.timestamp = timestamp / 1000000.0d;
        }
        return throttled;
    }

    public final boolean adjustClock(boolean nonBlocking, long offset) {
        if (!nonBlocking) {
            long v1 = this.offsetClock.get();
            do {
            } while (!this.offsetClock.compareAndSet(v1, offset));
            if (this.syncClock != null) {
                // The gap between the anchor plus offset and now; beyond 100 ms the anchor moves
                // 50 ms per call.
                long sleepVal = (this.syncClock.get() + this.offsetClock.get()) - System.currentTimeMillis();
                if (Math.abs(sleepVal) > 100) {
                    // Example: anchor 3000, offset 5500 and now 8300 give 200, so the anchor moves
                    // to 2950.
                    long w = sleepVal < 0 ? 50L : -50L;
                    long v2 = this.syncClock.get();
                    do {
                    } while (!this.syncClock.compareAndSet(v2, v2 + w));
                }
            }
        }
        return true;
    }
}
