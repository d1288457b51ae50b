/*
 * Hides a session's preview and thumb views, and sets the thumb image to the system pause drawable
 * while it is hidden, so that icon is in place when the thumb next shows.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

public final class HidePreviewRunnable implements Runnable
{
    private MainActivity activity;
    private MirrorSession holder;

    public HidePreviewRunnable(MainActivity activity, MirrorSession holder)
    {
        this.activity = activity;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        holder.previewView.setVisibility(View.INVISIBLE);
        holder.thumbView.setVisibility(View.INVISIBLE);
        holder.thumbView.setImageResource(android.R.drawable.ic_media_pause);
    }
}
