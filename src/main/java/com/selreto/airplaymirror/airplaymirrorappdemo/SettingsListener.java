/*
 * Callback that SettingsFragment invokes when its back entry is clicked.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

public interface SettingsListener
{
    void onSettingBack();
}
