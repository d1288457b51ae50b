/*
 * "Never" button listener for the rating prompt: it stores dontshowagain, which AppRater checks
 * before anything else.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NeverShowClickListener implements DialogInterface.OnClickListener {
    private SharedPreferences.Editor editor;

    NeverShowClickListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // A null editor skips the write, but the dialog is still dismissed.
        if (this.editor != null) {
            this.editor.putBoolean("dontshowagain", true);
            this.editor.commit();
        }
        dialog.dismiss();
    }
}
