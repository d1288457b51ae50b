/*
 * A FrameLayout that hosts session thumbnails and their companion views in parallel lists, where
 * one index is one session slot. addThumbnail files each child by its tag's itemId range and wires
 * each texture view to its own scale and long-press detectors and to OverlayTouchListener, which
 * sets selectedIndex. Touches go through ViewDragHelper, whose DragCallback moves a slot's views
 * together, then to the selected slot's detectors, after which the other sessions' overlays are
 * snapped back to their texture views. showOptionsDialog opens the eject and audio menu for one
 * slot.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OverlayLayout extends FrameLayout {
    List<TextureView> thumbViews;
    /**
     * Holds one scale factor per slot, starting at 1.0 for four slots.
     */
    List<Float> scales;
    List<TextView> labelViews;
    List<ImageView> iconViews;
    List<PreviewView> panels;
    List<StrokeBorderView> borders;
    MirrorCallback callback;
    /**
     * How much of a thumbnail DragCallback keeps on screen, in pixels.
     */
    final int margin = 150;
    private ViewDragHelper dragHelper;
    Context mContext;
    private MainActivity activity;
    /**
     * Indexed by slot like thumbViews; onTouchEvent uses the entry at selectedIndex.
     */
    private List scaleDetectors;
    private List gestureDetectors;
    Matrix mMatrix = new Matrix();
    public long lastEventTime = 0;
    private long lastLayoutTime = 0;
    private int pendingCount=0;
    /**
     * The slot whose detectors receive touches. OverlayTouchListener sets it from a thumbnail's
     * itemId, and each newly added thumbnail resets it to 0.
     */
    int selectedIndex = 0;

    public OverlayLayout(final Context context, MainActivity myactivity) {
        super(context);
        mContext = context;
        activity = myactivity;
        thumbViews = new ArrayList();
        labelViews = new ArrayList();
        iconViews = new ArrayList();
        panels = new ArrayList();
        borders = new ArrayList();
        scaleDetectors = new ArrayList();
        gestureDetectors = new ArrayList();
        scales = new ArrayList<>(Arrays.asList(1.0f, 1.0f, 1.0f, 1.0f));

        // A sensitivity of 1.0 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        // A true result from dragHelper.shouldInterceptTouchEvent intercepts the event for this layout.
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        switch (action) {
                // A cancel aborts any drag in progress and leaves the event uncaptured.
                case MotionEvent.ACTION_CANCEL:
                    dragHelper.cancel();
                    return false;
            default: {
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        MirrorSession hotClient;
        // The drag helper sees each event before the selected slot's detectors, and selectedIndex
        // must be a valid index into both detector lists.
        dragHelper.processTouchEvent(event);
        ((GestureDetector) gestureDetectors.get(selectedIndex)).onTouchEvent(event);
        ((ScaleGestureDetector) scaleDetectors.get(selectedIndex)).onTouchEvent(event);

        View hotThumb = thumbViews.get(selectedIndex);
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
                    // With an offset of 0, the subtitle lands exactly on the title's position.
                    int subTitleHeightOffset = 0;
                    hotClient.subtitleView.setX(mx - subTitleHeightOffset / 2);
                    hotClient.subtitleView.setY(my - hotClient.titleView.getHeight() - subTitleHeightOffset / 2);
                }
            }
        }

        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

	public final void addThumbnail(View child) {
        // Each list.add(index, ...) inserts rather than replaces and throws if index is above the
        // list size, so views of each kind must arrive in ascending slot order from 0. For
        // example, itemId 12 becomes label slot 2 and 41 becomes panel slot 1.
        int itemId = ((MirrorItemTag) child.getTag()).itemId;

        //10-19 - label views
        //20-29 - ignored
        //30-39 - icon views
        //40-49 - preview panels
        //50-59 - borders
        //anything else - texture views
        if (itemId<=9 || itemId>59) {
            //Texture
            thumbViews.add(itemId, (TextureView) child);
            // The detectors are inserted at the same index so they stay aligned with thumbViews.
            scaleDetectors.add(itemId, new ScaleGestureDetector(mContext, new ScaleListener(this)));
            gestureDetectors.add(itemId, new GestureDetector(mContext, new LongPressListener(this)));
            selectedIndex = 0;
            child.setOnTouchListener(new OverlayTouchListener(this));
            child.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        } else if ( (itemId>9) && (itemId<=19)) {
            itemId = itemId - 10;
            labelViews.add(itemId,(TextView)child);
        } else if ( (itemId>19) && (itemId<=29))
        {

        } else if ( (itemId>29) && (itemId<=39))
        {
            itemId = itemId - 30;
            iconViews.add(itemId,(ImageView)child);
        } else if ( (itemId>39) && (itemId<=49))
        {
            itemId = itemId - 40;
            panels.add(itemId,(PreviewView) child);
        } else if ( (itemId>49) && (itemId<=59))
        {
            itemId = itemId - 50;
            borders.add(itemId,(StrokeBorderView)child);
        }
	 }

    // Shows the eject/audio options dialog for the session displayed in the given thumbnail.
    static void showOptionsDialog(OverlayLayout layout, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(layout.mContext, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(layout.mContext).inflate(R.layout.options_alert_dialog, null);
        builder.setView(dialogView);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title_B);
        ImageButton ejectButton = (ImageButton) dialogView.findViewById(R.id.table_row1_bt_eject);
        ImageButton audioButton = (ImageButton) dialogView.findViewById(R.id.table_row2_bt_audio);
        // The dialog opens only for the session whose texture view shares the thumbnail's itemId;
        // with no match, nothing is shown.
        for (MirrorSession session : (ArrayList<MirrorSession>) MainActivity.getClients()) {
            if (session.textureView != null && session.textureView.getTag() != null
                    && ((MirrorItemTag) layout.thumbViews.get(index).getTag()).itemId == ((MirrorItemTag) session.textureView.getTag()).itemId) {
                String name = session.deviceName;
                // The session's selected flag is shown as the audio state and picks the volume
                // icon.
                boolean audioEnabled = session.selected;
                titleView.setText(name);
                if (audioEnabled) {
                    audioButton.setImageResource(R.drawable.ic_volume_up_white_36dp);
                } else {
                    audioButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
                }
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(layout, dialog));
                ejectButton.setOnClickListener(new DialogEjectListener(layout, index, dialog));
                // Wrapping the flag in a one-element array lets the listener keep it and change it
                // in place between clicks.
                boolean[] audioState = {audioEnabled};
                audioButton.setOnClickListener(new VolumeToggleListener(layout, audioState, audioButton, index, dialog));
                dialog.show();
                // Stops at the first match, so each call shows at most one dialog.
                return;
            }
        }
    }

    /**
     * Always returns 0, so the border/2 offsets DragCallback builds from it add nothing.
     */
    static int getBorderWidth(OverlayLayout layout) {
        return 0;
    }
}
