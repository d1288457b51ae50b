/*
 * Dialog button listener that closes its dialog whatever button was pressed; it keeps the activity
 * passed to it, but onClick does not read it.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
