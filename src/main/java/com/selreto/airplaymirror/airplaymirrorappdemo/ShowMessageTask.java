package com.selreto.airplaymirror.airplaymirrorappdemo;

/**
 * Lets another thread raise a notification through the activity. The id is passed as a string.
 */
public final class ShowMessageTask implements Runnable
{
    private MainActivity activity;
    private String text;
    private String detail;
    private int id;

    public ShowMessageTask(MainActivity activity, String text, String detail, int id)
    {
        this.activity = activity;
        this.text = text;
        this.detail = detail;
        this.id = id;
    }

    @Override
    public final void run()
    {
        MainActivity.showPasscodeDialog(this.activity, this.text, this.detail, String.valueOf(this.id));
    }
}
