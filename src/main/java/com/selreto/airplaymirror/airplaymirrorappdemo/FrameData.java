/*
 * Holds one audio chunk that MirrorSession.queueFrame fills with bytes, blocking mode and
 * timestamp before enqueueing it.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

public final class FrameData {
    public byte[] data;
    boolean nonBlocking;
    public long timestamp;
    public long delay;
}
