package com.selreto.airplaymirror.airplaymirrorappdemo;

/**
 * Lets another thread raise the passcode dialog through the activity. The passcode is passed as a
 * string.
 */
public final class ShowPasscodeTask implements Runnable
{
    private MainActivity activity;
    private String title;
    private String detail;
    private int passcode;

    public ShowPasscodeTask(MainActivity activity, String title, String detail, int passcode)
    {
        this.activity = activity;
        this.title = title;
        this.detail = detail;
        this.passcode = passcode;
    }

    @Override
    public final void run()
    {
        MainActivity.showPasscodeDialog(this.activity, this.title, this.detail, String.valueOf(this.passcode));
    }
}
