/*
 * Removes one mirror session from the screen and resets its thumbnail in the activity's overlay
 * layout. Controls are then shown, and when at most one client remains the drawer is opened with
 * its instruction layout visible. An exception is logged and swallowed, and the activity lays out
 * its windows again afterwards either way.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

final class ClearViewRunnable implements Runnable {
    private MainActivity activity;
    private MirrorSession holder;

    ClearViewRunnable(MainActivity mainActivity, MirrorSession mirrorSession) {
        activity = mainActivity;
        holder = mirrorSession;
    }

    @Override
    public final void run() {
        try {
            OverlayLayout overlayLayout;
            // Without a texture view the session has nothing on screen to clear, so only the final
            // relayout runs.
            if (holder.textureView != null) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) (holder.textureView.getLayoutParams());
                // Zero size plus a huge top-left margin both shrinks the view and pushes it far
                // outside the visible layout.
                layoutParams.width = 0;
                layoutParams.height = 0;
                // Move the session views off screen
                layoutParams.setMargins(99999, 99999, 0, 0);
                holder.textureView.setLayoutParams(layoutParams);
                // The preview view receives the same params object, so it is shrunk and moved
                // together with the texture view.
                holder.previewView.setLayoutParams(layoutParams);
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.previewView.setVisibility(View.INVISIBLE);
                holder.borderView.setVisibility(View.INVISIBLE);
                holder.thumbView.setVisibility(View.INVISIBLE);
                // The item id kept in the texture view's tag indexes both the overlay's thumbViews
                // and scales lists.
                int index = ((MirrorItemTag) holder.textureView.getTag()).itemId;
                overlayLayout = activity.mirrorLayout;
                TextureView textureView = overlayLayout.thumbViews.get(index);
                overlayLayout.scales.set(index, 1.0f);
                // Resetting the shared matrix and scaling by the 1.0 just stored leaves an
                // identity transform on the thumbnail.
                overlayLayout.mMatrix.reset();
                float scale = overlayLayout.scales.get(index);
                overlayLayout.mMatrix.postScale(scale, scale);
                textureView.setTransform(overlayLayout.mMatrix);
                textureView.invalidate();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                params.width = 0;
                params.height = 0;
                textureView.setLayoutParams(params);
                // Exactly one client shows the controls at once; any other count goes through
                // showControls instead.
                if (MainActivity.clients.size() == 1) {
                    activity.showControlsNow();
                } else {
                    activity.showControls();
                }
                if (MainActivity.clients.size() <= 1) {
                    activity.drawerLayout.openDrawer(Gravity.START);
                    if (activity.drawerAdapter.instructionLayout != null) {
                        activity.drawerAdapter.instructionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            activity.layoutWindows();
        } catch (Exception e) {
            Log.v("imirror", "clear exception");
        }
        // This runs on both the normal and the exception path, so the layout is refreshed even
        // when clearing stops part way.
        activity.layoutWindows();
    }
}
