/*
 * Plays 16-bit PCM frames for one MirrorSession on a separate thread. startAudio must succeed
 * before the thread starts, because run plays only when the track already exists. Frames arrive
 * through enqueue into a 16-slot blocking queue. run takes each frame, writes it to the track and
 * then calls the session's adjustClock with the frame's timestamp. The running flag links both
 * sides: while it is true frames are queued for playback. Once it is false, because startAudio
 * failed or run ended, enqueue sends each frame's timestamp straight to the clock, so timing goes
 * on without sound.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Audio decoding thread which handles audio playback to device.
 * It pushes incoming audio buffers into its own queue and then
 * handles playback of each frame while keeping track of audio
 * clock for the device.
 */
public final class AudioDecoderThread extends Thread {

    /**
     * Holds at most 16 frames; put blocks the producer while every slot is filled.
     */
    private BlockingQueue packetQueue = null;
    /**
     * Written by stopDecoder and read by the run loop on the other thread, hence volatile.
     */
    private volatile  boolean stopped = false;
    /**
     * Starts true, so frames enqueued before run begins are still queued; cleared when startAudio
     * fails or run ends.
     */
    private Boolean running = true;
    private MirrorSession device = null;
    private AudioTrack audioTrack = null;
    private int sampleRate;
    private int channelConfig;
    private int bufferSize;

    public AudioDecoderThread(MirrorSession dev, int sampleRate, int channels, int bufferSize) {
        packetQueue = new ArrayBlockingQueue(16);
        this.device = dev;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;

        // Maps the source channel count to an output mask, e.g. 5 becomes quad plus low-frequency;
        // any count without a case, such as 7, falls back to stereo.
        switch (channels) {
            case 8:
                channelConfig = AudioFormat.CHANNEL_OUT_7POINT1;
                break;
            case 6:
                channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
                break;
            case 5:
                channelConfig = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
                break;
            case 4:
                channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
                break;
            case 3:
                channelConfig = AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT |
                        AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            default:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    public final void stopDecoder()
    {
        // Shares the lock with enqueue, so no frame can be queued while the marker is placed and
        // the thread is joined.
        synchronized (this) {
            FrameData frameData = new FrameData();
            // Set before the marker is queued, so the loop also stops at its next check after any
            // frame it takes.
            stopped = true;
            // End-of-stream marker that makes run() leave its loop
            byte[] eos_pkt = new byte[4];
            eos_pkt[0] = (byte) 0xAA;
            eos_pkt[1] = (byte) 0xBB;
            eos_pkt[2] = (byte) 0xCC;
            eos_pkt[3] = (byte) 0xDD;
            try {
                if (running) {
                    frameData.data = eos_pkt;
                    frameData.timestamp = 0;
                    frameData.delay = 0;
                    // Drops the oldest frame when all 16 slots are full, so the put below cannot
                    // block before the marker is queued.
                    if (packetQueue.size() >= 16)
                        packetQueue.take();

                    packetQueue.put(frameData);
                    // Waits for run to end, so the AudioTrack has been released when this returns;
                    // an interrupt cuts the wait short and is ignored.
                    this.join();
                }
            } catch (InterruptedException e) {

            }
        }

    }

    public final void enqueue(FrameData inBuffer)
    {
        synchronized (this) {
            try {
                // When playback is not running the frame is not queued; only its timestamp reaches
                // adjustClock, which keeps the session clock moving.
                if (running) {
                    packetQueue.put(inBuffer);
                } else {
                    device.adjustClock(inBuffer.nonBlocking, inBuffer.timestamp);
                }
            } catch(Exception e){

            }
        }
    }

    /**
     * Returns 0 on success, or -1 after releasing any partly opened track and clearing running,
     * which sends later frames straight to the clock.
     */
    public final int startAudio() {

        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch(Exception e){
            try {
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                }
            } catch(Exception ex){

            }
            audioTrack = null;
            running = false;
            return -1;
        }

        return 0;

    }

    @Override
    public final void run() {

        if(audioTrack != null) {

            running = true;

            while(!stopped)
            {
                try {
                    // Blocks until a frame arrives; when the loop is idle, the end marker from
                    // stopDecoder is what wakes it.
                    FrameData inBuffer = (FrameData)packetQueue.take();
                    byte[] output = inBuffer.data;
                    // A frame counts as the marker only if it is exactly four bytes with these
                    // values; longer frames starting with them are played.
                    if((inBuffer.data.length == 4) && (output[0] == (byte)0xAA) && (output[1] == (byte)0xBB) && (output[2] == (byte)0xCC) && (output[3] == (byte)0xDD )) {
                        break;
                    }
                    // Play silence while the device is not selected
                    if(!device.selected) {
                        // Zeroes the frame's own array in place, so the write and the clock update
                        // still happen, only silently.
                        Arrays.fill(output, (byte)0);
                    }

                    if(audioTrack != null) {
                        audioTrack.write(output, 0, output.length);
                    }
                    device.adjustClock(inBuffer.nonBlocking, inBuffer.timestamp);

                } catch (Exception e) {
                    // A failure on one frame is logged and the loop goes on to the next frame.
                    Log.v("imirror", "Decoder input buffer Exception");
                }
            }
        }


        // Cleared before the track is released, so enqueue stops queueing frames that nobody will
        // take.
        running = false;
        try {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch(Exception ex){

        }


    }
}
