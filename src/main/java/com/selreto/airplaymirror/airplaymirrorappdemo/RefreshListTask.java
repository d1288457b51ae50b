/*
 * Shows the texture view of the session passed in as newEntry, refreshes the navigation drawer
 * list and shows the activity's controls; it must run on the UI thread because it changes views.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.Gravity;
import android.view.View;

final class RefreshListTask implements Runnable
{
    private MainActivity activity;
    private MirrorSession entry;
    
    RefreshListTask(MainActivity activity, MirrorSession newEntry)
    {
        this.activity = activity;
        this.entry = newEntry;
    }
    
    @Override
    public final void run()
    {
        this.entry.textureView.setVisibility(View.VISIBLE);
        this.activity.drawerAdapter.notifyDataSetChanged();
        this.activity.navRecyclerView.invalidate();
        // With more than one entry in MainActivity.clients the drawer is closed and the
        // instructions hidden; otherwise the drawer is left as it is.
        if (MainActivity.clients.size() > 1)
        {
            this.activity.drawerLayout.closeDrawer(Gravity.START);
            if (this.activity.drawerAdapter.instructionLayout != null)
                this.activity.drawerAdapter.instructionLayout.setVisibility(View.GONE);
        }
        
        this.activity.showControls();
    }
}
