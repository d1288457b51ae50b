/*
 * Dialog button listener with no state that closes its dialog on any click; AppRater uses it for
 * "Later".
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
