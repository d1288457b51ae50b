/*
 * Sets the options dialog's window background to transparent once the dialog is shown, so only the
 * inflated layout draws; the stored overlay reference is not read here.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

final class DialogShowListener implements DialogInterface.OnShowListener {

    DialogShowListener(OverlayLayout owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private OverlayLayout owner;
    private AlertDialog dialog;

}
