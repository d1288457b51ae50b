/*
 * Runs on the UI thread for ClockTickTask and sets the session title to the client name plus the
 * clock text, e.g. "Phone  [14:05:09]".
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class SetClockTextTask implements Runnable
{
    private ClockTickTask task;
    private MirrorSession entry;
    private String clockText;
    
    SetClockTextTask(ClockTickTask task, MirrorSession newEntry, String timeText)
    {
        this.task = task;
        this.entry = newEntry;
        this.clockText = timeText;
    }
    
    @Override
    public final void run()
    {
        final String clock = this.entry.clientName + "  [" + this.clockText + "]";
        this.entry.titleView.setText(clock);
    }
}
