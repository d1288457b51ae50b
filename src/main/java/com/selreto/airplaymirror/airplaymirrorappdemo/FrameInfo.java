package com.selreto.airplaymirror.airplaymirrorappdemo;

import java.nio.ByteBuffer;

/**
 * Plain field holder; every field starts at its Java default.
 */
public final class FrameInfo {
    public double rate;
    public double volume;
    public double pan;
    public int sampleCount;
    public boolean nonBlocking;
    public ByteBuffer buffer;
    public long delay;
    public boolean valid;
}
