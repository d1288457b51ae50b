/*
 * Tells the activity's drawer adapter that its whole data set changed, so the drawer list rebinds
 * every row when run.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class NotifyAdapterRunnable implements Runnable
{
    private MainActivity activity;

    NotifyAdapterRunnable(MainActivity instance)
    {
        activity = instance;
    }
    
    @Override
    public final void run()
    {
        activity.drawerAdapter.notifyDataSetChanged();
    }
}
