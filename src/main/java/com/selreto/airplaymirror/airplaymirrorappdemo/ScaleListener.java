/*
 * Handles pinch zoom on OverlayLayout's selected thumbnail. Each scale event whose focus falls on
 * the selected TextureView resizes that view and its panel, then moves and resizes its label and
 * border to match; events elsewhere are refused. Afterwards the preview, title and border of every
 * other session in MainActivity.clients are moved back onto their texture views. The controller's
 * thumbViews, panels, labelViews, borders and scales lists are all read at selectedIndex, so each
 * index must refer to the same session in every list.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    private OverlayLayout controller = null;

    ScaleListener(OverlayLayout controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {

        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        TextureView textureView = controller.thumbViews.get(controller.selectedIndex);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)controller.thumbViews.get(controller.selectedIndex).getLayoutParams();

        // Bounds come from the view's current position and size, so they follow earlier zoom
        // steps.
        int left = (int)textureView.getX();
        int right = textureView.getWidth() + left;
        int top = (int)textureView.getY();
        int bot = textureView.getHeight() + top;
        // Only scale when the gesture's focus lies on the selected view
        boolean outsideBounds = false;
        if (focusX<left || focusX>right || focusY<top || focusY>bot)
            outsideBounds = true;

        if(!outsideBounds) {
            // The factor since the last handled event is clamped to 0.5 through 2.0, e.g. 2.6
            // becomes 2.0; because it multiplies the current size each time, steps compound.
            float scale = Math.max(0.5F, Math.min(detector.getScaleFactor(), 2.0F));
            controller.scales.set(controller.selectedIndex, scale);


            controller.mMatrix.reset();
            controller.mMatrix.postScale(scale, scale, focusX, focusY);
            float newWidth = textureView.getWidth() * scale;
            float newHeight = textureView.getHeight() * scale;
            Size size = new Size();
            size.width = (int) newWidth;
            size.height = (int) newHeight;
            // With the view's own size as container, this trims one-pixel mismatches from the int
            // casts so the new size keeps the view's ratio; e.g. 400x300 at 1.1 gives 440x330,
            // left unchanged.
            PreviewView.fitAspect(textureView.getWidth(), textureView.getHeight(), size);

            newWidth = size.width;
            newHeight = size.height;

            params.width = (int) newWidth;
            params.height = (int) newHeight;
            params.setMargins(left, top, params.width, params.height);

            textureView.setLayoutParams(params);
            // The panel gets the same params object, so it takes the texture view's size and
            // margins.
            controller.panels.get(controller.selectedIndex).setLayoutParams(params);

            FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) controller.labelViews.get(controller.selectedIndex).getLayoutParams();
            labelParams.width = (int) newWidth;
            controller.labelViews.get(controller.selectedIndex).setX((float) left);
            // The label sits directly above the view: its y is the view's top minus the label's
            // height.
            controller.labelViews.get(controller.selectedIndex).setY((float) (top - controller.labelViews.get(controller.selectedIndex).getHeight()));
            controller.labelViews.get(controller.selectedIndex).setLayoutParams(labelParams);

            FrameLayout.LayoutParams borderParams = (FrameLayout.LayoutParams) controller.borders.get(controller.selectedIndex).getLayoutParams();
            // The border is one border width larger than the view and tall enough to cover the
            // label too. It is shifted up and left by half that width, e.g. 2 px for a width of 4,
            // so it frames the view evenly.
            borderParams.width = (int) newWidth + OverlayLayout.getBorderWidth(controller);
            borderParams.height = controller.labelViews.get(controller.selectedIndex).getHeight() + (int) newHeight + OverlayLayout.getBorderWidth(controller);
            controller.borders.get(controller.selectedIndex).setX(textureView.getX() - (float) OverlayLayout.getBorderWidth(controller) / 2);
            controller.borders.get(controller.selectedIndex).setY(textureView.getY() - controller.labelViews.get(controller.selectedIndex).getHeight() - OverlayLayout.getBorderWidth(controller) / 2.0F);
            controller.borders.get(controller.selectedIndex).setLayoutParams(borderParams);

            // Keep the overlays of the other sessions aligned with their views
            for (int k = 0; k < MainActivity.clients.size(); k++) {
                MirrorSession session = MainActivity.clients.get(k);
                if (session.textureView != null && session.textureView.getTag() != null) {
                    // The scaled view is found by its tag's itemId and skipped; sessions without a
                    // texture view or tag are left alone.
                    if (((MirrorItemTag) session.textureView.getTag()).itemId == ((MirrorItemTag) textureView.getTag()).itemId) {
                        continue;
                    }

                    int newViewLeft = (int) session.textureView.getX();
                    int newViewTop = (int) session.textureView.getY();
                    session.previewView.setX((float) newViewLeft);
                    session.previewView.setY((float) newViewTop);
                    session.titleView.setX((float) newViewLeft);
                    session.titleView.setY((float) (newViewTop - session.titleView.getHeight()));
                    session.borderView.setX((float)newViewLeft - (float) OverlayLayout.getBorderWidth(controller)/2);
                    session.borderView.setY((float)newViewTop - (float) session.titleView.getHeight() - OverlayLayout.getBorderWidth(controller)/2.0F);
                }
            }

            // Returning true makes the detector measure the next factor from this event.
            return true;
        }

        // Returning false lets the detector keep accumulating the factor, so the change carries
        // into the next event whose focus lies on the view.
        return false;
    }

    @Override
    public final boolean
    onScaleBegin(ScaleGestureDetector detector) {
        // Accepts every gesture start; the bounds check is made per event in onScale.
        return true;
    }

    @Override
    public final void
    onScaleEnd(ScaleGestureDetector detector) {
        Log.d("scale end", "");
    }
}
