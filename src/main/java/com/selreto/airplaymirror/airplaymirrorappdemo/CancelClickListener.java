/*
 * Negative button handler of the reset-to-defaults dialog built by SettingsFragment; onClick does
 * nothing, so no preference is changed.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    private SettingsFragment settings;
    
    CancelClickListener(SettingsFragment settings)
    {
        this.settings = settings;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
