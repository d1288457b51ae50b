/*
 * Builds and shows the demo-limit dialog with an install button and an exit button; because it
 * creates a dialog, it must run on the UI thread.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import androidx.appcompat.app.AlertDialog;

public final class DemoLimitTask implements Runnable
{
    /**
     * Left package-visible so ExitClickListener can reach the activity it finishes.
     */
    final MainActivity activity;
    
    public DemoLimitTask(MainActivity activity) {this.activity = activity;}
    
    @Override
    public final void run()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("AirPlayMirror");
        builder.setMessage("Demo Limit Reached! Application Exiting!!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Install Pro Version", new InstallProClickListener(this));
        builder.setNegativeButton("Exit", new ExitClickListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
