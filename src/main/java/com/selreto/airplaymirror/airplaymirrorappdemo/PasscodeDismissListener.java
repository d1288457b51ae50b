/*
 * Dialog button handler that closes the dialog it was pressed in; onClick reads nothing from the
 * stored activity.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

final class PasscodeDismissListener implements DialogInterface.OnClickListener
{
    private MainActivity activity = null;

    PasscodeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
