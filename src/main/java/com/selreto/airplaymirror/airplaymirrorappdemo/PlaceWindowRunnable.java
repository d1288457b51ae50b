/*
 * Places one mirror session in its slot of the activity's windowRects, using a slot index that
 * counts from 1. The texture view is rotated to the stream's rotation code, and the frame is
 * fitted into the slot with its aspect ratio kept. The title, border and thumb views are then
 * positioned relative to the fitted frame, and any exception is only logged.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class PlaceWindowRunnable implements Runnable {
    private MainActivity activity;
    private MirrorSession holder;
    private int index;

    PlaceWindowRunnable(MainActivity mainActivity, MirrorSession mirrorSession, int index) {
        activity = mainActivity;
        holder = mirrorSession;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            if (holder.videoInfo != null) {
                // Rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees, and 0 or any unknown
                // code resets the rotation to 0.
                switch (holder.videoInfo.rotation) {
                    default: {
                        holder.textureView.setRotation(0.0f);
                        break;
                    }
                    case 1:{
                        holder.textureView.setRotation(90.0f);
                        break;
                    }
                    case 2:{
                        holder.textureView.setRotation(180.0f);
                        break;
                    }
                    case 3:{
                        holder.textureView.setRotation(270.0f);
                        break;
                    }
                }
            }
            // With index 1 the code reads windowRects[0]; the slot size is only used as the frame
            // size when the session reports no width or height.
            int windowWidth = activity.windowRects[index - 1].w;
            int windowHeight = activity.windowRects[index - 1].h;
            if (holder.width > 0) {
                windowWidth = holder.width;
            }
            if (holder.height > 0) {
                windowHeight = holder.height;
            }
            int windowX = activity.windowRects[index - 1].x;
            int windowY = activity.windowRects[index - 1].y;
            float windowRatio = (float) windowWidth / (float) windowHeight;
            FrameLayout.LayoutParams textureViewLayoutParams =
                    (FrameLayout.LayoutParams) (holder.textureView.getLayoutParams());
            int availableWidth = activity.windowRects[index - 1].w;
            int availableHeight = activity.windowRects[index - 1].h;
            float availableRatio = (float) availableWidth / (float) availableHeight;
            FrameLayout.LayoutParams titleParams =
                    (FrameLayout.LayoutParams) holder.titleView.getLayoutParams();
            ViewGroup.LayoutParams thumbParams = holder.thumbView.getLayoutParams();
            // With one or two clients the title and thumb collapse to zero height; with more, both
            // take titleOffset and the frame is pushed down by that much.
            if (MainActivity.clients.size() <= 2) {
                titleParams.height = 0;
                thumbParams.height = 0;
            } else {
                titleParams.height = thumbParams.height = activity.titleOffset;
            }
            holder.titleView.setLayoutParams(titleParams);
            holder.thumbView.setLayoutParams(thumbParams);
            // Fit the frame into the window rect, keeping its aspect ratio
            if (windowRatio > availableRatio) {
                // A frame wider than the slot fills its width and is centred vertically. For
                // example, a 1000x1000 slot at (0,0) and a 16:9 frame give height 562 and top
                // margin 500-281=219, plus the title height.
                textureViewLayoutParams.width = availableWidth;
                textureViewLayoutParams.height = (int) ((float) availableWidth / windowRatio);
                textureViewLayoutParams.setMargins(windowX,
                        windowY + (availableHeight >> 1) - (textureViewLayoutParams.height >> 1) + titleParams.height,
                        textureViewLayoutParams.width, textureViewLayoutParams.height);
            } else {
                // Otherwise the frame fills the slot's height and is centred horizontally. For
                // example, a 1000x500 slot and ratio 0.5625 give width 281 and left margin
                // 500-140=360.
                textureViewLayoutParams.width = (int) ((float) availableHeight * windowRatio);
                textureViewLayoutParams.height = availableHeight;
                textureViewLayoutParams.setMargins(windowX + (availableWidth >> 1) - (textureViewLayoutParams.width >> 1),
                        windowY + titleParams.height, textureViewLayoutParams.width,
                        textureViewLayoutParams.height);
            }
            holder.textureView.setLayoutParams(textureViewLayoutParams);
            holder.previewView.setLayoutParams(textureViewLayoutParams);
            holder.titleView.setText(holder.clientName);
            titleParams.width = textureViewLayoutParams.width;
            holder.titleView.setLayoutParams(titleParams);
            float x = textureViewLayoutParams.leftMargin;
            // getHeight returns the title's last laid-out height, which may not yet reflect the
            // height set earlier in this run; the title is drawn just above the frame.
            float y = textureViewLayoutParams.topMargin - holder.titleView.getHeight();
            holder.titleView.setX(x);
            holder.titleView.setY(y);
            holder.titleView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams borderParams =
                    (FrameLayout.LayoutParams) holder.borderView.getLayoutParams();
            borderParams.width = textureViewLayoutParams.width;
            // The border covers the frame plus the title row and starts at the title's top-left
            // corner.
            borderParams.height = textureViewLayoutParams.height + holder.titleView.getHeight();
            holder.borderView.setLayoutParams(borderParams);
            holder.borderView.setVisibility(View.VISIBLE);
            holder.borderView.setX(x);
            holder.borderView.setY(y);
            // The thumb is right-aligned on the title row, 10 pixels in from the frame's edge. For
            // example, a frame at x 360 with width 281 and a 40-wide thumb puts the thumb at x
            // 591.
            x = (float) (x + (textureViewLayoutParams.width - holder.thumbView.getWidth()) - 10.0f);
            holder.thumbView.setX(x);
            holder.thumbView.setY(y);
        } catch (Exception e) {
            Log.v("imirror", "Not able display Jpeg Image");
        }
    }
}
