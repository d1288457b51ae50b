package com.selreto.airplaymirror.airplaymirrorappdemo;

/**
 * ejectDevice and toggleVolume receive a thumbnail's MirrorItemTag itemId as sessionNo.
 */
public interface MirrorCallback {

    void setMirroring(boolean startStop);
    boolean ejectDevice(int sessionNo);
    boolean toggleVolume(int sessionNo);
}
