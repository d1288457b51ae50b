package com.selreto.airplaymirror.airplaymirrorappdemo;

final class ShowMessageRunnable implements Runnable
{
    private MainActivity activity;
    private String message;

    ShowMessageRunnable(MainActivity instance, String message)
    {
        activity = instance;
        this.message = message;
    }
    
    @Override
    public final void run()
    {
        // Passes message unchanged; it becomes the new server name.
        activity.changeServerName(message);
    }
}
