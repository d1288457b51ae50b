package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page, then leaves as ExitClickListener does, since the dialog says the app is
 * exiting.
 */
final class InstallProClickListener implements DialogInterface.OnClickListener
{
    private DemoLimitTask task;

    InstallProClickListener(DemoLimitTask task)
    {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        task.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + task.activity.getPackageName())));
        dialog.dismiss();
        task.activity.finishAffinity();
    }
}
