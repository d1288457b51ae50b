/*
 * Volume button handler for a thumbnail's options dialog. The on/off state lives in a one-element
 * array shared with whoever built the dialog, so a flip made here is seen there too. The icon is
 * switched to show the new state before the callback runs.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

/**
 * Flips the volume icon, hands the device of the chosen thumbnail to the callback
 * and closes the dialog.
 */

final class VolumeToggleListener implements View.OnClickListener
{
    private OverlayLayout controller=null;
    private int position = 0;
    /**
     * One-element array, so writes to index 0 reach every holder of the same array.
     */
    private boolean[] volumeState;
    private ImageButton volumeButton = null;
    private AlertDialog dialog=null;

    VolumeToggleListener(OverlayLayout controller, boolean[] volumeState, ImageButton volumeButton, int position, AlertDialog dialog) {
        this.controller = controller;
        this.volumeState = volumeState;
        this.volumeButton = volumeButton;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void
    onClick(View view) {
        if(volumeState[0]) {
            volumeButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
            volumeState[0] = false;
        } else {
            volumeButton.setImageResource(R.drawable.ic_volume_up_white_36dp);
            volumeState[0] = true;
        }
        // The dialog closes whatever toggleVolume returns, and only after it returns.
        controller.callback.toggleVolume(((MirrorItemTag)controller.thumbViews.get(position).getTag()).itemId);
        dialog.dismiss();
    }
}
