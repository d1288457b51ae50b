/*
 * Thread that decodes one session's H.264 stream with MediaCodec and renders it onto the session's
 * TextureView. Producer threads hand frames in through queueFrame, which blocks once 16 frames are
 * waiting. run takes one frame per free input buffer, reports each frame it takes back through
 * entry.sdk.VideoFrameComplete, and releases each decoded buffer to the surface unless
 * entry.throttle asks to drop it. While the thread is running, stopDecoding sets stopRequested,
 * pushes a 4-byte end marker and joins the thread, which then releases the codec and surface. The
 * queue and the two volatile flags are shared between threads; the rate map is used only by run.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class VideoDecoderThread extends Thread
{
    public int frameFormat = 0;
    /**
     * Stays null if decoder creation fails; run then only drains the queue.
     */
    private MediaCodec codec = null;
    private Surface surface = null;
    private MediaFormat format = null;
    private MainActivity activity = null;
    private BlockingQueue frameQueue = null;
    /**
     * Written by stopDecoding on another thread and read at each pass of the loop in run.
     */
    private volatile boolean stopRequested = false;
    private boolean ready = false;
    /**
     * True from construction; run clears it only after releasing the codec and surface, and
     * stopDecoding sends the marker only while it is true.
     */
    private volatile boolean isRunning = true;
    private int offsetX = 0;
    private int offsetY = 0;
    private int width;
    private int height;
    private int weight = 0;
    private int pendingCount = 0;
    private boolean flushed = false;
    private double lastRate = 0.0;
    private MirrorSession entry;
    /**
     * Parameter-set bytes with start codes; run splits them at the last 00 00 00 01 into csd-0 and
     * csd-1.
     */
    private byte[] codecConfig = null;
    /**
     * Starts as the constructor value, then takes each frame's nonBlocking flag and is passed to
     * entry.throttle for every output buffer.
     */
    private boolean syncFlag = false;
    /**
     * Maps a presentation time in microseconds, as a decimal string, to the frame's rate string,
     * so an output buffer can find the rate of the input it came from.
     */
    private NavigableMap timestampMap = new TreeMap();
    
    public VideoDecoderThread(MainActivity activity, TextureView textureView, MirrorSession entry, byte[] config, int width, int height, boolean syncFlag)
    {
        super();
        
        // The texture view must already have its SurfaceTexture; run releases this Surface when it
        // ends.
        surface = new Surface(textureView.getSurfaceTexture());
        this.width = width;
        this.height = height;
        
        this.frameQueue = new ArrayBlockingQueue(16);
        this.activity = activity;
        this.ready = false;
        this.entry = entry;
        this.codecConfig = config;
        this.syncFlag = syncFlag;
    }
    
    public final void stopDecoding()
    {
        synchronized (this)
        {
            // Set before the marker is queued, so run also stops at its next loop check if it
            // never takes the marker.
            stopRequested = true;
            FrameInfo frame = new FrameInfo();
            
            if (isRunning)
            {
                try
                {
                    // End marker: run treats any array-backed frame of exactly these four bytes as
                    // the end of input.
                    byte[] eos = new byte[4];
                    eos[0] = (byte) 0xaa;
                    eos[1] = (byte) 0xbb;
                    eos[2] = (byte) 0xcc;
                    eos[3] = (byte) 0xdd;
                    frame.data = ByteBuffer.wrap(eos);
                    frame.timestamp = 0.0;
                    frame.frameId = 0L;
                
                    // If the queue is full, the oldest frame is removed and reported complete so
                    // the marker fits.
                    if (frameQueue.size() >= 16)
                    {
                        FrameInfo drop = (FrameInfo) frameQueue.take();
                        if (drop.frameId != 0L)
                            entry.sdk.VideoFrameComplete(entry.clientId, drop.frameId);
                    }
                    frameQueue.put(frame);
                    // The marker also wakes run if it is blocked in take on an empty queue; join
                    // then waits for its cleanup.
                    join();
                }
                catch (InterruptedException ie) {
                }
            }
            // Frames the loop did not reach are reported complete too, except the marker (id 0).
            for (Object left : frameQueue)
                if (((FrameInfo) left).frameId != 0L)
                    entry.sdk.VideoFrameComplete(entry.clientId, ((FrameInfo) left).frameId);
            frameQueue.clear();
        }
    }
    
    /**
     * Called by producer threads. put blocks while 16 frames are waiting, holding this object's
     * monitor; if it throws, the frame is neither queued nor reported complete.
     */
    public final void queueFrame(FrameInfo frame)
    {
        synchronized (this)
        {
            try
            {
                frameQueue.put(frame);
            }
            catch (Exception e) {
            }
        }
    }
    
    @Override
    public void run()
    {
        // The format uses the size given to the constructor; the decoder's real size arrives later
        // as an output format change.
        format = MediaFormat.createVideoFormat("video/avc", width, height);
        byte[] config = codecConfig;

        try
        {
            // A null config throws here; the catch below leaves the format without csd buffers.
            int size = config.length;
            int index = size - 1;
            ByteBuffer spsBuffer = null;
            ByteBuffer ppsBuffer = null;
            
            // walk backwards to the last 00 00 00 01 start code
            while (index >= 0)
            {
                // Stopping at index 3 means a start code at bytes 0-3 is never the split point, so
                // csd-0 is never empty.
                if (index <= 3)
                    break;
                // Example: 18 bytes with start codes at 0-3 and 10-13 match at index 13, giving
                // csd-0 bytes 0-9 (10 bytes) and csd-1 bytes 10-17 (8 bytes).
                if (config[index] == 0x01 && config[index - 1] == 0x00 && config[index - 2] == 0x00 && config[index - 3] == 0x00)
                {
                    // split into sps (before the start code) and pps (from it on)
                    spsBuffer = ByteBuffer.allocate(index-3);
                    ppsBuffer = ByteBuffer.allocate(size-(index-3));
                    // put advances the position; it is reset to 0 so the codec reads each buffer
                    // from its start.
                    spsBuffer.put(config, 0, index-3).position(0);
                    ppsBuffer.put(config, index-3, size-(index-3)).position(0);
                    break;
                }
                index--;
            }
            
            if (spsBuffer != null && ppsBuffer != null)
            {
                format.setByteBuffer("csd-0", spsBuffer);
                format.setByteBuffer("csd-1", ppsBuffer);
            }
        }
        catch (Exception e) {
        }
        format.setInteger("max-input-size", 0);
        
        ByteBuffer[] inputBuffers = null;
        ByteBuffer[] outputBuffers = null;
        MediaCodec.BufferInfo bufferInfo = null;
        
        try
        {
            surface.isValid();
            codec = MediaCodec.createDecoderByType("video/avc");
            codec.configure(format, surface, null, 0);
            codec.start();
            bufferInfo = new MediaCodec.BufferInfo();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }
        catch (Exception e)
        {
            // On failure codec ends up null and the loop below only drains frames.
            Log.v("imirror", "Decoder Creation Failed");
            if (codec != null)
            {
                try { codec.stop(); } catch (Exception ex) {}
                try { codec.release(); } catch (Exception ex) {}
                codec = null;
            }
        }
        
        isRunning = true;
        
        while (!stopRequested)
        {
            if (codec != null)
            {
                try
                {
                    // Waits up to 100000 µs (100 ms); a negative index means no free input buffer,
                    // and the pass goes straight to output.
                    int inputIndex = codec.dequeueInputBuffer(100000L);
                    if (inputIndex >= 0)
                    {
                        ByteBuffer inputBuffer = inputBuffers[inputIndex];
                        FrameInfo frame = null;
                        try
                        {
                            // take blocks until a frame or the marker arrives; while it waits, no
                            // output is drained.
                            frame = (FrameInfo) frameQueue.take();
                            
                            boolean isEos = false;
                            // Only array-backed buffers can be the marker; a frame without an
                            // array is never taken for the marker.
                            if (frame.data.hasArray())
                            {
                                byte[] data = frame.data.array();
                                if (data.length == 4)
                                    if (data[0] == (byte) 0xaa && data[1] == (byte) 0xbb && data[2] == (byte) 0xcc && data[3] == (byte) 0xdd)
                                        isEos = true;
                            }
                            
                            if (!isEos)
                            {
                                syncFlag = frame.nonBlocking;
                                inputBuffer.clear();
                                
                                // Whatever position the producer left, these three calls make
                                // bytes 0 to frame.size - 1 the readable range; a size above the
                                // capacity throws and goes to the catch below.
                                frame.data.flip();
                                frame.data.limit(frame.size);
                                frame.data.rewind();
                                inputBuffer.put(frame.data);
                                // convert timestamp to micro second
                                long pts = (long) (frame.timestamp * 1000000.0);
                                
                                // Bounds the map: pts entries whose output never came back are
                                // dropped together once it holds more than 64.
                                if (timestampMap.size() > 64)
                                    timestampMap.clear();

                                // Example: timestamp 1.5 s gives pts 1500000, stored under
                                // "1500000"; the codec returns that pts as presentationTimeUs, so
                                // the lookup below builds the same key.
                                timestampMap.put(String.valueOf(pts), String.valueOf(frame.rate));
                                
                                codec.queueInputBuffer(inputIndex, 0, frame.size, pts, 0);
                                
                                frame.data.clear();
                                // The frame is reported complete once its bytes are in the codec
                                // buffer, before its output appears.
                                entry.sdk.VideoFrameComplete(entry.clientId, frame.frameId);
                            }
                            else
                            {
                                // The end marker becomes an empty end-of-stream buffer and the
                                // loop ends at once, without waiting for remaining output.
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            // A frame taken from the queue is reported complete on failure too,
                            // and the input buffer goes back to the codec empty.
                            if (frame != null)
                                entry.sdk.VideoFrameComplete(entry.clientId, frame.frameId);
                            try { codec.queueInputBuffer(inputIndex, 0, 0, 0L, 0); } catch (Exception ex) {}
                            // wait briefly before trying again
                            try 
                            {
                                Thread.sleep(33);
                            }
                            catch (InterruptedException ex) 
                            {
                                ex.printStackTrace();
                            }
                            Log.v("imirror", "Decoder input buffer Exception");
                        }
                    }
                    
                    int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 100000L);
                    if (outputIndex >= 0)
                    {
                        boolean render = true;
                        double targetRate = -1.0;
                        // remove keeps each rate used once; with no entry, targetRate stays -1.
                        String rateString = (String) timestampMap.remove(String.valueOf(bufferInfo.presentationTimeUs));
                        if (rateString != null)
                            targetRate = Double.valueOf(rateString);

                    	// render this frame unless the session asks to drop it
                        render = !entry.throttle(syncFlag, bufferInfo.presentationTimeUs, targetRate);
                        // true sends the buffer to the surface, false discards it; either way the
                        // buffer returns to the codec.
                        codec.releaseOutputBuffer(outputIndex, render);
                    }
                    
                    if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                        outputBuffers = codec.getOutputBuffers();
                    
                    // Crop bounds are inclusive. Example: left 0 and right 1279 give a width of
                    // 1280. A format without them is shown whole.
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                    {
                        MediaFormat format = codec.getOutputFormat();
                        int l = format.containsKey("crop-left") ? format.getInteger("crop-left") : 0;
                        int r = format.containsKey("crop-right") ? format.getInteger("crop-right") : format.getInteger(MediaFormat.KEY_WIDTH) - 1;
                        int b = format.containsKey("crop-bottom") ? format.getInteger("crop-bottom") : format.getInteger(MediaFormat.KEY_HEIGHT) - 1;
                        int t = format.containsKey("crop-top") ? format.getInteger("crop-top") : 0;
                        // The session size is updated before layoutWindows, which is called on
                        // this decoder thread, so the layout uses the decoded size.
                        entry.width = r + 1 - l;
                        entry.height = b + 1 - t;
                        this.activity.layoutWindows();
                        activity.runOnUiThread(new HideOverlayTask(this, entry));
                    }
                    
                    // Seeing end of stream on output only logs and pauses 33 ms; it does not end
                    // the loop.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    {
                        Log.d("imirror", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        try
                        {
                            Thread.sleep(33);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    // After a codec error, one queued frame is consumed, and reported complete, so
                    // input keeps draining. The end marker still ends the loop.
                    try
                    {
                        FrameInfo frame = (FrameInfo) frameQueue.take();
                        if (frame.data.hasArray())
                        {
                            byte[] data = frame.data.array();
                            if (data.length == 4)
                                if (data[0] == (byte) 0xaa && data[1] == (byte) 0xbb && data[2] == (byte) 0xcc && data[3] == (byte) 0xdd)
                                    break;
                        }
                        entry.sdk.VideoFrameComplete(entry.clientId, frame.frameId);
                    }
                    catch (Exception e1)
                    {
                        Log.v("imirror", "Decoder input buffer Exception");
                    }
                }
            }
            else
            {
                // With no codec, frames are drained, and reported complete, until the end marker so
                // that producers do not stay blocked on a full queue.
                try
                {
                    FrameInfo frame = (FrameInfo) frameQueue.take();
                    if (frame.data.hasArray())
                    {
                        byte[] data = frame.data.array();
                        if (data.length == 4)
                            if (data[0] == (byte) 0xaa && data[1] == (byte) 0xbb && data[2] == (byte) 0xcc && data[3] == (byte) 0xdd)
                                break;
                    }
                    entry.sdk.VideoFrameComplete(entry.clientId, frame.frameId);
                }
                catch (Exception e)
                {
                    Log.v("imirror", "Decoder input buffer Exception");
                }
            }
        }
        
        // The codec and its surface are released on this thread after the loop. isRunning is
        // cleared only afterwards.
        if (codec != null)
        {
            try { codec.stop(); } catch (Exception ex) {}
            try { codec.release(); } catch (Exception ex) {}
            codec = null;
        }
        surface.release();
        isRunning = false;
        return;
    }
}
