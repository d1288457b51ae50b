/*
 * Posted by SettingsFragment.onResume after a delay; it makes the preference list focusable and
 * moves focus and selection to its second row.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.widget.ListView;

final class ListFocusTask implements Runnable
{
    private SettingsFragment settings;
    private ListView list;
    
    ListFocusTask(SettingsFragment settings, ListView listView)
    {
        this.settings = settings;
        this.list = listView;
    }
    
    @Override
    public final void run()
    {
        list.setFocusable(true);
        list.requestFocus();
        list.setSelection(1);
        list.getChildAt(1).requestFocus();
    }
}
