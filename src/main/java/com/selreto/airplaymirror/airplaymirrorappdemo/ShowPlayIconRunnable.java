/*
 * Makes a session's thumb view visible with the system play drawable and leaves the preview view's
 * visibility unchanged.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

public final class ShowPlayIconRunnable implements Runnable
{
    private MainActivity activity;
    private MirrorSession holder;

    public ShowPlayIconRunnable(MainActivity activity, MirrorSession holder)
    {
        this.activity = activity;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        holder.thumbView.setVisibility(View.VISIBLE);
        holder.thumbView.setImageResource(android.R.drawable.ic_media_play);
    }
}
