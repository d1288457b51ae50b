/*
 * UI-thread task the decoder posts after an output format change; it hides the session's preview
 * view.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.Build;
import android.view.View;

final class HideOverlayTask implements Runnable
{
    private VideoDecoderThread decoder;
    private MirrorSession entry;
    
    HideOverlayTask(VideoDecoderThread decoder, MirrorSession entry)
    {
        this.decoder = decoder;
        this.entry = entry;
    }
    
    @Override
    public final void run()
    {
        // setZ exists only from API 21; older versions just redraw the view before hiding it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.entry.previewView.setZ(0);
        else
            this.entry.previewView.invalidate();
        this.entry.previewView.setVisibility(View.INVISIBLE);
        this.entry.previewView.type = 1;
    }
}
