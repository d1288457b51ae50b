/*
 * Refreshes the drawer list when run: it marks the given row as changed, then rows from 0 up to
 * the current client count, then the whole data set, and finally invalidates the recycler view.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class RefreshAdapterRunnable implements Runnable
{
    private MainActivity activity;
    private int position;

    RefreshAdapterRunnable(MainActivity instance, int position)
    {
        activity = instance;
        this.position = position;
    }
    
    @Override
    public final void run()
    {
        activity.drawerAdapter.notifyItemRangeChanged(position, 1);
        activity.drawerAdapter.notifyItemRangeChanged(0, MainActivity.clients.size());
        activity.drawerAdapter.notifyDataSetChanged();
        activity.navRecyclerView.invalidate();
    }
}
