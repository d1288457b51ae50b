/*
 * Handles touches on each texture thumbnail. It picks the slot the overlay treats as selected,
 * raises that session's thumbnail, title, subtitle and thumb views to elevation 100 and a visible
 * preview to 120, and lowers each other session's views to 0. Each view also gets a new
 * MirrorItemTag with the same itemId and the new z, which DragCallback.getOrderedChildIndex reads
 * when choosing a child. Returning false leaves the event to the view's normal handling.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
    private OverlayLayout owner;

    OverlayTouchListener(OverlayLayout parent) {
        owner = parent;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The very first event only records its time and selects nothing, so selectedIndex keeps
        // its previous value.
        if (owner.lastEventTime == 0) {
            owner.lastEventTime = event.getEventTime();
            return false;
        }
        // Only an event time not seen before changes the selection; calls with the same time keep
        // the current slot.
        if (owner.lastEventTime != event.getEventTime()) {
            //we need to select new one
            owner.selectedIndex = ((MirrorItemTag) v.getTag()).itemId;
            owner.lastEventTime = event.getEventTime();
        }

        TextureView hotThumb = owner.thumbViews.get(owner.selectedIndex);
        for (int iloop = 0; iloop < MainActivity.clients.size(); iloop++) {
            MirrorSession hotClient = MainActivity.clients.get(iloop);
            if ((hotClient.textureView != null) && (hotClient.textureView.getTag() !=null)) {
                if (((MirrorItemTag) hotClient.textureView.getTag()).itemId == ((MirrorItemTag) hotThumb.getTag()).itemId) {
                    //change z index for current, title and thumb
                    MirrorItemTag newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotThumb.getTag()).itemId;
                    newTag.z=100;
                    hotThumb.setTag(newTag);

                    //title
                    newTag = new MirrorItemTag();
                    newTag.z=100;
                    newTag.itemId=((MirrorItemTag) hotClient.titleView.getTag()).itemId;
                    hotClient.titleView.setTag(newTag);

                    //subtitle
                    newTag = new MirrorItemTag();
                    newTag.z=100;
                    newTag.itemId=((MirrorItemTag) hotClient.subtitleView.getTag()).itemId;
                    hotClient.subtitleView.setTag(newTag);

                    //thumb
                    newTag = new MirrorItemTag();
                    newTag.z=100;
                    newTag.itemId=((MirrorItemTag) hotClient.thumbView.getTag()).itemId;
                    hotClient.thumbView.setTag(newTag);


                    // Below Lollipop there is no setZ, so bringToFront reorders the children
                    // instead. The calls run in this order, which leaves the thumb view last and
                    // therefore on top.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        hotThumb.setZ(100);
                        hotClient.titleView.setZ(100);
                        hotClient.subtitleView.setZ(100);
                        hotClient.thumbView.setZ(100);
                    } else {
                        hotThumb.bringToFront();
                        hotClient.titleView.bringToFront();
                        hotClient.subtitleView.bringToFront();
                        hotClient.thumbView.bringToFront();
                    }

                    //a visible preview is raised above the rest, to 120
                    if (hotClient.previewView.getVisibility()==View.VISIBLE) {
                        newTag = new MirrorItemTag();
                        newTag.z = 120;
                        newTag.itemId = ((MirrorItemTag) hotClient.previewView.getTag()).itemId;
                        hotClient.previewView.setTag(newTag);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            hotClient.previewView.setZ(120);
                        } else {
                            hotClient.previewView.bringToFront();
                        }
                    }
                } else {
                    // Every other session has its preview, texture, title, subtitle and thumb
                    // views reset to z 0, in both tag and elevation.
                    MirrorItemTag newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotClient.previewView.getTag()).itemId;
                    newTag.z=0;
                    hotClient.previewView.setTag(newTag);
                    newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotClient.textureView.getTag()).itemId;
                    newTag.z=0;
                    hotClient.textureView.setTag(newTag);
                    newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotClient.titleView.getTag()).itemId;
                    newTag.z=0;
                    hotClient.titleView.setTag(newTag);
                    newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotClient.subtitleView.getTag()).itemId;
                    newTag.z=0;
                    hotClient.subtitleView.setTag(newTag);
                    newTag = new MirrorItemTag();
                    newTag.itemId=((MirrorItemTag) hotClient.thumbView.getTag()).itemId;
                    newTag.z=0;
                    hotClient.thumbView.setTag(newTag);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        hotClient.previewView.setZ(0);
                        hotClient.textureView.setZ(0);
                        hotClient.titleView.setZ(0);
                        hotClient.subtitleView.setZ(0);
                        hotClient.thumbView.setZ(0);
                    } else {
                        // Below Lollipop, lowering has no counterpart to bringToFront; the views
                        // are only invalidated, so the drawing order stays as the raises left it.
                        hotClient.previewView.invalidate();
                        hotClient.textureView.invalidate();
                        hotClient.titleView.invalidate();
                        hotClient.subtitleView.invalidate();
                        hotClient.thumbView.invalidate();
                    }
                }
            }
        }

        return false;
    }
}
