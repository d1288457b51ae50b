package com.selreto.airplaymirror.airplaymirrorappdemo;

final class ChangeServerNameRunnable implements Runnable
{
    private MainActivity activity;
    private String name;

    ChangeServerNameRunnable(MainActivity instance, String name)
    {
        activity = instance;
        this.name = name;
    }
    
    @Override
    public final void run()
    {
        // Passes the name unchanged; it becomes the new server name.
        activity.changeServerName(name);
    }
}
