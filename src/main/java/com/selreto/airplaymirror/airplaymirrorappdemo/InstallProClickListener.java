package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

/**
 * Opens the store page as RateNowClickListener does, then leaves as ExitClickListener does, since
 * the dialog says the app is exiting.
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
        new RateNowClickListener(task.activity).onClick(dialog, which);
        new ExitClickListener(task).onClick(dialog, which);
    }
}
