/*
 * Shows a session's preview view over its texture view with a new display mode and bitmap. Mode 3
 * loads an audio animation, and other modes first clear the movie and all text. The preview is
 * then moved to the texture view's position, raised to z 120 and made visible, and the thumb is
 * hidden.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

public final class UpdateFrameRunnable implements Runnable
{
    private MainActivity activity;
    private int displayMode;
    private MirrorSession holder;
    private Bitmap bitmap;

    public UpdateFrameRunnable(MainActivity activity, int displayMode, MirrorSession holder, Bitmap bitmap)
    {
        this.activity = activity;
        this.displayMode = displayMode;
        this.holder = holder;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void run() {
        // Mode 3 loads the audio animation; every other value clears the movie and all text.
        if (displayMode==3){
            holder.previewView.loadMovie("loading_audio_play.gif");
            holder.previewView.setDisplayMode(displayMode);
        }else {
            // Drop the movie, the text lines and the subtitle of the preview
            // Each field group is written under the preview's own monitor, the same lock used for
            // type and bitmap.
            synchronized (holder.previewView) {
                holder.previewView.movie = null;
            }
            synchronized (holder.previewView) {
                holder.previewView.topText = null;
                holder.previewView.middleText = null;
                holder.previewView.bottomText = null;
                holder.previewView.hintText = null;
            }
            synchronized (holder.previewView) {
                holder.previewView.subtitleText = null;
            }
        }
        // Only the position is copied here; the preview's size comes from its layout params, which
        // PlaceWindowRunnable sets to the fitted frame.
        holder.previewView.setX(holder.textureView.getX());
        holder.previewView.setY(holder.textureView.getY());
        // Type and bitmap are set inside one synchronized block, so code that locks the same
        // preview sees both change together.
        synchronized (holder.previewView) {
            holder.previewView.type = displayMode;
            holder.previewView.bitmap = bitmap;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.previewView.setZ(120.0f);
        } else {
            holder.previewView.bringToFront();
        }
        {
            MirrorItemTag mirrorItemTag = new MirrorItemTag();
            // The preview must already carry a MirrorItemTag, since only its item id is kept; z
            // 120 in the new tag matches the elevation applied above.
            mirrorItemTag.itemId = ((MirrorItemTag) holder.previewView.getTag()).itemId; mirrorItemTag.z = 120.0f;
            holder.previewView.setTag(mirrorItemTag);
        }
        holder.previewView.setVisibility(View.VISIBLE);
        holder.thumbView.setVisibility(View.INVISIBLE);
        // In mode 3 setDisplayMode runs twice: once right after the movie loads and again here,
        // after the bitmap is set.
        holder.previewView.setDisplayMode(displayMode);
    }
}
