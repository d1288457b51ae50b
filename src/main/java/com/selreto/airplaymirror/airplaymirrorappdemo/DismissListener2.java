package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog whichever button is pressed.
 */
final class DismissListener2 implements DialogInterface.OnClickListener
{
    private MainActivity activity = null;

    DismissListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
