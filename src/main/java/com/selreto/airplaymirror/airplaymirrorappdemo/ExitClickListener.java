/*
 * Exit button of the demo-limit dialog: closes the dialog, then finishAffinity finishes this
 * activity and those below it sharing its affinity.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
    private DemoLimitTask task;
    
    ExitClickListener(DemoLimitTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        task.activity.finishAffinity();
    }
}
