/*
 * Shows the loading animation for a session: the preview view loads loading_play.gif, is raised
 * above its siblings and made visible, and the thumb view is hidden.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.Build;
import android.view.View;

public final class LoadingPlayRunnable implements Runnable
{
    private MainActivity activity;
    private MirrorSession holder;

    public LoadingPlayRunnable(MainActivity activity, MirrorSession holder)
    {
        this.activity = activity;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        holder.previewView.loadMovie("loading_play.gif");
        {
            MirrorItemTag mirrorItemTag = new MirrorItemTag();
            // The preview must already carry a MirrorItemTag, because its item id is copied into
            // the new tag, which records z 120.
            mirrorItemTag.itemId = ((MirrorItemTag) holder.previewView.getTag()).itemId; mirrorItemTag.z = 120.0f;
            // setZ exists only from API 21, so older versions use bringToFront to get the same
            // stacking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.previewView.setZ(mirrorItemTag.z);
            } else {
                holder.previewView.bringToFront();
            }
            holder.previewView.setTag(mirrorItemTag);
        }
        holder.previewView.setVisibility(View.VISIBLE);
        holder.thumbView.setVisibility(View.INVISIBLE);
    }
}
