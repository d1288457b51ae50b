/*
 * Click handler that opens the activity's drawer from the start edge; it ignores the clicked view,
 * so one instance can serve any view.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.Gravity;
import android.view.View;

final class OpenDrawerClickListener implements  View.OnClickListener
{
    private MainActivity activity;

    OpenDrawerClickListener(MainActivity instance)
    {
        activity = instance;
    }
    
    @Override
    public final void onClick(View view)
    {
        activity.drawerLayout.openDrawer(Gravity.START);
    }
}
