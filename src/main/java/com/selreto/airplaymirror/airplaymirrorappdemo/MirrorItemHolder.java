/*
 * Groups the views shown for one mirror item with the device name and client id, which stay null
 * and 0 until assigned.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MirrorItemHolder {
    public TextureView textureView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
    public PreviewView preview;
    public StrokeBorderView border;
    public String deviceName;
    public long clientId;
    private MainActivity activity;

    public MirrorItemHolder(MainActivity activity) {
        this.activity = activity;
        this.deviceName = null;
        this.clientId = 0L;
    }
}
