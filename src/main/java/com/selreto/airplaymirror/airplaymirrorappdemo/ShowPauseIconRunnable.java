/*
 * Replaces a session's preview with its thumb view, which is made visible showing the system pause
 * drawable; unlike the hide variant, the thumb ends up on screen.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

public final class ShowPauseIconRunnable implements Runnable
{
    private MainActivity activity;
    private MirrorSession holder;

    public ShowPauseIconRunnable(MainActivity activity, MirrorSession holder)
    {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.previewView.setVisibility(View.INVISIBLE);
        holder.thumbView.setVisibility(View.VISIBLE);
        holder.thumbView.setImageResource(android.R.drawable.ic_media_pause);
    }
}
