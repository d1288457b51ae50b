/*
 * Runs on the UI thread for ClockTickTask and sets the session title to the client name plus
 * elapsed and total time, e.g. "Phone  [00:01:10 - 00:02:05]".
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class SetDurationTextTask implements Runnable
{
    private ClockTickTask task;
    private MirrorSession entry;
    private String elapsedText;
    
    SetDurationTextTask(ClockTickTask task, MirrorSession newEntry, String timeText)
    {
        this.task = task;
        this.entry = newEntry;
        this.elapsedText = timeText;
    }
    
    @Override
    public final void run()
    {
        String durationString = this.entry.clientName + "  [" + this.elapsedText + "]";
        this.entry.titleView.setText(durationString);
    }
}
