package com.selreto.airplaymirror.airplaymirrorappdemo;

final class SettingsBackListener implements SettingsListener
{
    private MainActivity activity;

    SettingsBackListener(MainActivity instance)
    {
        activity = instance;
    }

    @Override
    public final void onSettingBack()
    {
        // Delegates the settings-back event to MainActivity.closeSettings with the captured
        // activity.
        MainActivity.closeSettings(activity);
    }
}
