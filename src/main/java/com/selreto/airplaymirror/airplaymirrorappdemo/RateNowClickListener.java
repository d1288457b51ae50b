/*
 * Starts a view intent for a market: URI built from the activity's package name, then dismisses
 * the dialog that was clicked; InstallProClickListener calls onClick directly with its own dialog.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page, then dismisses the rate dialog.
 */
final class RateNowClickListener implements DialogInterface.OnClickListener {
    private Activity activity;

    RateNowClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The id parameter is the running app's package name, so the listing opened always matches
        // the installed app.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        dialog.dismiss();
    }
}
