/*
 * Plain holder for the fields of one media frame; MirrorSession keeps one as videoInfo, and no
 * field has a default beyond Java's zero values.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import java.nio.ByteBuffer;

public final class FrameInfo {
    public double rate;
    public double volume;
    public double pan;
    public int sampleCount;
    public boolean nonBlocking;
    public ByteBuffer data;
    public int size;
    public long frameId;
    public double timestamp;
    public double decodeTime;
    public boolean newStream;
    public double duration;
    public boolean startDecoder;
    public int rotation;
    public long delay;
    public boolean valid;
}
