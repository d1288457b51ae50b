package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Hands the device of the chosen thumbnail to the callback and closes the dialog.
 */

final class DeviceSelectListener implements View.OnClickListener
{
    private OverlayLayout controller=null;
    private int position = 0;
    private AlertDialog dialog=null;


    /**
     * position indexes controller.thumbViews and is read only at click time, so the device comes
     * from whatever thumbnail sits there then.
     */
    DeviceSelectListener(OverlayLayout controller, int position, AlertDialog dialog) {
        this.controller = controller;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void
    onClick(View view) {
        // The dialog is dismissed only after selectDevice returns.
        controller.callback.selectDevice(((MirrorItemTag)controller.thumbViews.get(position).getTag()).itemId);
        dialog.dismiss();
    }
}
