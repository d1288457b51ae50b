package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Ejects the device of the chosen thumbnail through the callback and closes the dialog.
 */

final class DialogEjectListener implements View.OnClickListener
{
    private OverlayLayout controller=null;
    private int position = 0;
    private AlertDialog dialog=null;


    /**
     * position indexes controller.thumbViews and is read only at click time, so the device comes
     * from whatever thumbnail sits there then.
     */
    DialogEjectListener(OverlayLayout controller, int position, AlertDialog dialog) {
        this.controller = controller;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void
    onClick(View view) {
        // The dialog is dismissed only after ejectDevice returns.
        controller.callback.ejectDevice(((MirrorItemTag)controller.thumbViews.get(position).getTag()).itemId);
        dialog.dismiss();
    }
}
