/*
 * Decodes AAC audio on its own thread. Frames put into a 16-slot blocking queue are copied into
 * MediaCodec input buffers, the decoded PCM is taken from the output buffers and handed to the
 * session's queueFrame, and each frame taken from the queue is reported through AudioFrameComplete
 * whether or not it decoded. configureDecoder has to succeed before the thread is started, because
 * run uses the codec at once. stopAndJoin ends the loop by setting the stop flag and queueing a
 * four-byte marker frame, then waits for the thread, which releases the codec and the session's
 * decoder on exit.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class AudioDecoder extends Thread {
    private MediaCodec codec = null;
    private MediaFormat format = null;
    /**
     * Holds FrameInfo objects with a capacity of 16, so a producer's put blocks once 16 frames are
     * waiting.
     */
    BlockingQueue frameQueue = null;
    private volatile boolean stopRequested = false;
    private volatile boolean paused = false;
    private byte[] csd;
    MirrorSession sink;
    /**
     * True from construction and cleared when configureDecoder fails or run finishes; stopAndJoin
     * only queues the marker and joins while it is true.
     */
    Boolean decoding = true;
    /**
     * Both stay 0 until the codec reports INFO_OUTPUT_FORMAT_CHANGED, so any output dequeued
     * before that goes to queueFrame with a rate and channel count of 0.
     */
    private int sampleRate;
    private int channelCount;
    /**
     * Chooses a 0 or 100 ms input dequeue timeout. It starts as the constructor's flag, then takes
     * each frame's own nonBlocking value, and is passed along with every decoded sample.
     */
    private boolean nonBlocking = false;


    public AudioDecoder(byte[] codecsetup,MirrorSession mirrorSink,boolean isMediaSync)
    {
        frameQueue = new ArrayBlockingQueue(16);
        csd=codecsetup;
        sink = mirrorSink;
        nonBlocking=isMediaSync;
    }

    public final void stopAndJoin() {
        synchronized (this) {
            boolean joinNeeded = false;
            FrameInfo stopFrame = new FrameInfo();
            stopFrame.frameId = 0;
            // The flag is set before the marker is queued, so a loop that checks it first can exit
            // without taking the marker. The marker then stays in the queue and is skipped by the
            // cleanup below because its id is 0.
            stopRequested = true;
            // marker frame that tells the decoder thread to stop
            byte stopMarker[] = {(byte)0xaa, (byte)0xbb, (byte)0xcc, (byte)0xdd};

            if (decoding == true) {
                joinNeeded = true;
            }

            try {
                if (joinNeeded == true) {
                    // releaseDecoder is called here before the marker is queued, and run calls it
                    // again when its loop ends.
                    sink.releaseDecoder();
                    stopFrame.data = ByteBuffer.wrap(stopMarker);
                    stopFrame.timestamp=0;
                    // With a full queue, put() would block until the decoder takes something, so
                    // one frame is dropped first to free a slot. The dropped frame still gets its
                    // completion reported unless its frameId is 0, which is the value the marker
                    // carries.
                    if (frameQueue.size() >= 16) {
                        FrameInfo fi = (FrameInfo) frameQueue.take();
                        if (fi.frameId != 0)
                        {
                            sink.sdk.AudioFrameComplete(sink.clientId,fi.frameId);
                        }
                    }
                    frameQueue.put(stopFrame);

                    // Waits for run to finish releasing the codec; join on a thread that was never
                    // started returns at once.
                    join();
                }
            } catch (InterruptedException ignored) {

            }
            // Frames the loop did not reach are reported complete too, except the marker (id 0).
            for (Object left : frameQueue)
                if (((FrameInfo) left).frameId != 0)
                    sink.sdk.AudioFrameComplete(sink.clientId, ((FrameInfo) left).frameId);
            frameQueue.clear();
        }
    }


    /**
     * Creates and starts an AAC decoder for 48000 Hz stereo, with the stored setup bytes as csd-0.
     * It returns 0 on success, or -1 after releasing any partly created codec and clearing
     * decoding, which makes stopAndJoin skip its join.
     */
    public final int configureDecoder() {
        format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,48000,2);
        ByteBuffer bb = ByteBuffer.wrap(csd);
        format.setByteBuffer("csd-0", bb);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        //Codec mime type -> AAC
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            return 0;
        } catch (Exception e) {
            Log.v("imirror","Decoder Creation Failed");
            if (codec != null) {
                try { codec.stop(); } catch (Exception ex) {}
                try { codec.release(); } catch (Exception ex) {}
                codec = null;
            }
            decoding = false;
            return -1;
        }
    }



    @Override
    public final void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Indexes returned by the dequeue calls address these legacy arrays; they are fetched
        // again when the output format changes.
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        decoding = true;

        while (!stopRequested) {
            try {
                // dequeue input
                int inputBufferIndex = codec.dequeueInputBuffer(nonBlocking?0:100000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    FrameInfo frame=null;
                    try {
                        // take() blocks until a frame arrives, so while the queue is idle the loop
                        // waits here and does not drain output.
                        frame = (FrameInfo) frameQueue.take();
                        if (frame.data.hasArray()) {
                            byte[] frameBytes = frame.data.array();
                            // The marker is recognized only by its exact four bytes. It is fed to
                            // the codec as an empty end-of-stream input, and the loop breaks
                            // without reporting it.
                            if (frameBytes.length == 4 && frameBytes[0] == (byte) 0xaa && frameBytes[1] == (byte) 0xbb
                                    && frameBytes[2] == (byte) 0xcc && frameBytes[3] == (byte) 0xdd) {
                                // we use a special buffer to inform the decoder that it should stop running
                                this.codec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }
                        }
                        nonBlocking=frame.nonBlocking;
                        inputBuffer.clear();
                        // flip, limit(size) and rewind leave position 0 and limit frame.size, so
                        // exactly frame.size bytes are copied. A size above either buffer's
                        // capacity throws and lands in the catch below.
                        frame.data.flip();
                        frame.data.limit(frame.size);
                        frame.data.rewind();
                        inputBuffer.put(frame.data);
                        // Presentation time is timestamp times 1000, so 1.5 gives 1500.
                        codec.queueInputBuffer(inputBufferIndex, 0, frame.size, (long) (frame.timestamp * 1000.0), 0);
                        // The frame's buffer is cleared only after its bytes are in the codec.
                        frame.data.clear();
                        //report completion of audio frame
                        sink.sdk.AudioFrameComplete(sink.clientId,frame.frameId);
                    } catch (Exception e) {
                        // A failed frame is still reported, so its id is released either way; a
                        // null frame means take itself threw.
                        if (frame!=null)
                        {
                            //report completion of audio frame
                            sink.sdk.AudioFrameComplete(sink.clientId,frame.frameId);
                        }
                        // the input buffer goes back to the codec empty
                        try { codec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, 0); } catch (Exception ex) {}
                        Log.v("imirror", "Decoder input buffer Exception");
                        try {
                            // The 22 ms pauses here and below stop a failing codec from spinning
                            // the loop.
                            Thread.sleep(22);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // some error happened while we tried to feed the decoder
                Log.v("imirror", "Audio Decoder Ecepation "+ e.getMessage());
                try {
                    Thread.sleep(22);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                continue;
            }


            try {
                // dequeue output
                int outputBufferIndex = codec.dequeueOutputBuffer(info, 100000 /*timeout*/);
                if (outputBufferIndex >= 0) {
                    ByteBuffer buf = outputBuffers[outputBufferIndex];
                    // The array is info.size bytes, filled with zeros. Codec bytes are copied in
                    // only when the session's selected flag is set; otherwise the same length of
                    // silence is sent.
                    byte[] audioSample = new byte[info.size];
                    Arrays.fill(audioSample,(byte) 0);
                    boolean renderOnClient = false;
                    if (sink.selected)
                    {
                        buf.get(audioSample);
                    }
                    buf.clear();
                    // The length passed is offset plus size, so offset 0 and size 4096 give 4096.
                    // The buffer is released with render false because its bytes are already
                    // copied.
                    sink.queueFrame(nonBlocking,sampleRate,channelCount,audioSample,info.offset+info.size, info.presentationTimeUs);
                    codec.releaseOutputBuffer(outputBufferIndex, renderOnClient);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = codec.getOutputFormat();
                    // The sample rate and channel count are taken from the codec here, not from
                    // the 48000 and 2 passed at configure time.
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                }
                // End-of-stream on the output only causes a 22 ms pause; the loop still ends only
                // through stopRequested or the marker.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // this is the last message, output was shutdown
                    Log.d("imirror", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    try {
                        Thread.sleep(22);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                Log.v("imirror", "Audio Decoder Ecepation "+ e.getMessage());
                try {
                    Thread.sleep(22);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // final checks

        decoding = false;

        if (codec != null) {
            try { codec.stop(); } catch (Exception ex) {}
            try { codec.release(); } catch (Exception ex) {}
            codec = null;
        }

        // Runs on this thread after codec.release, in addition to the call made in stopAndJoin.
        sink.releaseDecoder();
    }
}
