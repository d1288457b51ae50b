/*
 * Timer task that formats the time shown in a mirror session's title and passes the text to the UI
 * thread. When the session has a positive endTime it builds an "elapsed - total" string from
 * timestamp and endTime; otherwise it shows timestamp as a 24-hour clock read from the calendar
 * passed in. The calendar is set on every run, and the finished text goes to SetDurationTextTask
 * or SetClockTextTask.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

final class ClockTickTask extends TimerTask
{
    private Calendar calendar;
    private MirrorSession entry;
    private MainActivity activity;
    
    ClockTickTask(MainActivity activity, Calendar calendar, MirrorSession entry)
    {
        this.activity = activity;
        this.calendar = calendar;
        this.entry = entry;
    }
    
    @Override
    public final void run()
    {
        // timestamp is read as epoch milliseconds in the calendar's time zone, so any zone
        // offset shows in the hour field.
        this.calendar.setTimeInMillis(((long) this.entry.timestamp) * 1000L);
        
        if (this.entry.endTime > 0)
        {
            // Example: 3725.4 s gives 01:02:05. Seconds are floored like the minutes, so 59.6 shows
            // as 59.
            final String elapsedTime = String.format("%02.0f:%02.0f:%02.0f",
                    Math.floor(this.entry.timestamp / 3600.0),
                    Math.floor((this.entry.timestamp % 3600.0) / 60.0),
                    Math.floor(this.entry.timestamp % 60.0));
            // endTime is in seconds; the cast truncates to whole milliseconds. Example: 125.9 s
            // gives 125900 ms, shown as 00:02:05.
            final long duration = (long) (this.entry.endTime * 1000);
            final String totalTime = String.format("%02d:%02d:%02d", 
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1), 
                    TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
                    );
            final String durationString = elapsedTime + " - " + totalTime;
            // A TimerTask runs on the timer's own thread, so the view change is posted through
            // runOnUiThread.
            activity.runOnUiThread(new SetDurationTextTask(this, entry, durationString));
        }
        else
        {
            final String clockString = String.format("%02d:%02d:%02d", this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
            activity.runOnUiThread(new SetClockTextTask(this, entry, clockString));
        }
    }
}
