/*
 * Applies the activity's broadcastEnabled flag to the SDK when run: true resumes the broadcast and
 * false stops it, and the flag is read at run time.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class BroadcastToggleRunnable implements Runnable
{
    private MainActivity activity;

    BroadcastToggleRunnable(MainActivity instance)
    {
        this.activity = instance;
    }   
    
    @Override
    public final void run()
    {
        if (activity.broadcastEnabled)
        {
            activity.sdk.ResumeBroadcast();
        }
        else
        {
            activity.sdk.StopBroadcast();
        }
    }

}
