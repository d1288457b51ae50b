/*
 * On click, reads the text of the drawer adapter's title view, passes it to the activity's
 * changeServerName, and then hides the soft keyboard using the window token of the clicked view.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SendTextClickListener implements  View.OnClickListener
{

    private MainActivity activity;

    SendTextClickListener(MainActivity instance)
    {
        activity = instance;
    }
    
    @Override
    public final void onClick(View view)
    {
        String message = activity.drawerAdapter.titleView.getText().toString();
        activity.changeServerName(message);
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
