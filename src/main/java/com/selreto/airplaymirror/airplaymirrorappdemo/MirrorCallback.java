package com.selreto.airplaymirror.airplaymirrorappdemo;

/**
 * selectDevice and toggleVolume receive a thumbnail's MirrorItemTag itemId as sessionNo.
 */
public interface MirrorCallback {

    void setMirroring(boolean startStop);
    boolean selectDevice(int sessionNo);
    boolean toggleVolume(int sessionNo);
}
