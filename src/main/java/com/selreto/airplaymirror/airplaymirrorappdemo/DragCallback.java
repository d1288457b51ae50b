/*
 * Drives dragging of the overlay's session thumbnails through ViewDragHelper. Only views in
 * thumbViews can be captured, and while one moves, the panel, border, label and icon at the same
 * index in the overlay's parallel lists move with it, with the icon hidden until release.
 * Positions are clamped so part of each thumbnail stays on screen, capture and release toggle the
 * mirroring callback, and getOrderedChildIndex steers the helper's hit test toward the selected
 * session. On every move, the other sessions' preview, title and subtitle views are snapped back
 * to their texture views.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

final class DragCallback extends ViewDragHelper.Callback {
    private OverlayLayout owner;
    /**
     * Records that the drag hid the icon, so release shows it again only in that case.
     */
    private boolean iconHidden = false;

    DragCallback(OverlayLayout parent) {
        owner = parent;
    }


    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // No other child, such as a label or border, is ever captured.
        return owner.thumbViews.contains(child);
    }

    @Override
    public final int getOrderedChildIndex(int newChildIndex) {
        // While a match exists, the index asked for is ignored. The method finds the session whose
        // texture view shares the selected thumbnail's itemId and returns the first child of the
        // thumbnail's parent with that itemId. With no such session it returns the first child
        // tagged z 100, the value OverlayTouchListener gives raised views, and otherwise it
        // returns the index unchanged.
        TextureView hotThumb = owner.thumbViews.get(owner.selectedIndex);
        MirrorSession hotClient = null;
        for (int iloop = 0; iloop < MainActivity.clients.size(); iloop++) {
            hotClient = MainActivity.clients.get(iloop);
            if ((hotClient.textureView != null) && (hotClient.textureView.getTag() != null)) {
                if (((MirrorItemTag) hotClient.textureView.getTag()).itemId == ((MirrorItemTag) hotThumb.getTag()).itemId) {
                    //we have a connection object
                    break;
                }
            }
            hotClient = null;
        }

        ViewGroup parent = (ViewGroup) hotThumb.getParent();
        View currentChild = null;
        for (int i = 0; i < parent.getChildCount(); i++ ) {
            currentChild = parent.getChildAt(i);
            if (hotClient != null) {
                if ((hotClient.textureView != null) && (hotClient.textureView.getTag() != null)
                        && (parent.getChildAt(i).getTag() != null)) {
                    if (((MirrorItemTag) hotClient.textureView.getTag()).itemId == ((MirrorItemTag) parent.getChildAt(i).getTag()).itemId) {
                        //we have a match
                        return i;
                    }
                }
            } else {
                float currentElevation = ((MirrorItemTag) parent.getChildAt(i).getTag()).z;
                float hotElevation = 100;
                if (currentElevation == hotElevation) {
                    return i;
                }
            }
        }

        return newChildIndex;

    }

    @Override
    public final void onViewPositionChanged(View draggedItem, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(draggedItem, left, top, dx, dy);
        int selected = owner.thumbViews.indexOf(draggedItem);
        float posX = (float) left;
        float posY = (float) top;
        // getBorderWidth returns 0, so the border/2.0f terms add no shift.
        int border = OverlayLayout.getBorderWidth(owner);

        // The panel follows the thumbnail's corner, and the label sits one label height above it,
        // so top 300 with a 40-high label gives label y 260; the border starts at the label's top.
        owner.panels.get(selected).setX(left);
        owner.panels.get(selected).setY(top);
        owner.borders.get(selected).setX(posX - border/2.0f);
        owner.borders.get(selected).setY(posY - owner.labelViews.get(selected).getHeight()-border/2.0f);
        owner.labelViews.get(selected).setX(posX);
        owner.labelViews.get(selected).setY(posY - owner.labelViews.get(selected).getHeight());

        //Hide icon
        if (owner.iconViews.get(selected).getVisibility()==View.VISIBLE) {
            owner.iconViews.get(selected).setVisibility(View.INVISIBLE);
            iconHidden=true;
        }

        MirrorSession hotClient;

        View hotThumb = owner.thumbViews.get(selected);
        // Each other session's overlay views are pinned back to its own texture view; the dragged
        // session is skipped by itemId.
        for (int iloop = 0; iloop < MainActivity.clients.size(); iloop++) {
            hotClient = MainActivity.clients.get(iloop);
            if ((hotClient.textureView != null) && (hotClient.textureView.getTag() != null)) {
                if (((MirrorItemTag) hotClient.textureView.getTag()).itemId != ((MirrorItemTag) hotThumb.getTag()).itemId) {
                    int mx = (int) hotClient.textureView.getX();
                    int my = (int) hotClient.textureView.getY();

                    hotClient.previewView.setX(mx);
                    hotClient.previewView.setY(my);
                    hotClient.titleView.setX(mx);
                    hotClient.titleView.setY(my - hotClient.titleView.getHeight());
                    hotClient.subtitleView.setX(mx - border / 2.0f);
                    hotClient.subtitleView.setY(my - hotClient.titleView.getHeight() - border / 2.0f);
                }
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        int selected = owner.thumbViews.indexOf(child);
        // At least margin (150) pixels of the thumbnail stay inside the layout: for a 400-wide
        // thumbnail in a 1920-wide layout, left stays between -250 and 1770.
        left = Math.max(left, owner.margin - owner.thumbViews.get(selected).getWidth());
        left = Math.min(left, owner.getWidth() - owner.margin);
        return left;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        int selected = owner.thumbViews.indexOf(child);
        // The same rule applies vertically: a 300-high thumbnail in a 1080-high layout keeps top
        // between -150 and 930.
        top = Math.max(top, owner.margin - owner.thumbViews.get(selected).getHeight());
        top = Math.min(top, owner.getHeight() - owner.margin);
        return top;
    }

    @Override
    public final void onViewCaptured(View changedView, int activeState) {
        super.onViewCaptured(changedView, activeState);
        if (owner.callback != null) {
            // The mirroring flag is set when a thumbnail is captured and cleared again on release.
            owner.callback.setMirroring(true);
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // All repositioning on release runs only when a callback is set.
        if (owner.callback != null) {
            int selected;
            owner.callback.setMirroring(false);
            selected = owner.thumbViews.indexOf(releasedChild);

            float posX = (float) releasedChild.getX();
            float posY = (float) releasedChild.getY();
            int border = OverlayLayout.getBorderWidth(owner);

            owner.labelViews.get(selected).setX(posX);
            owner.labelViews.get(selected).setY(posY - owner.labelViews.get(selected).getHeight());
            owner.borders.get(selected).setX(posX - border / 2.0f);
            owner.borders.get(selected).setY(posY - owner.labelViews.get(selected).getHeight() - border / 2.0f);

            // The icon goes to the thumbnail's right edge, less its own width and 10 pixels: x
            // 100, width 400 and a 48-wide icon give 442.
            posX = posX + releasedChild.getWidth() - owner.iconViews.get(selected).getWidth() - 10;
            posY = releasedChild.getY() + owner.iconViews.get(selected).getHeight();
            // The icon's final y is the label's top, which puts it on the label row.
            posY = (releasedChild.getY() - owner.labelViews.get(selected).getHeight());
            owner.iconViews.get(selected).setX(posX);
            owner.iconViews.get(selected).setY(posY);

            //Show icon
            if (iconHidden) {
                owner.iconViews.get(selected).setVisibility(View.VISIBLE);
                iconHidden=false;
            }


        }
    }
}
