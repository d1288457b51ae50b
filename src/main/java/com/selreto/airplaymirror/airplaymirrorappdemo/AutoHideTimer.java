/*
 * A CountDownTimer that, once its whole duration has elapsed, passes the stored activity to
 * MainActivity.hideControls; ticks do nothing, so the interval only sets how often Android calls
 * back.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.CountDownTimer;

final class AutoHideTimer extends CountDownTimer
{
    private MainActivity activity;

    AutoHideTimer(MainActivity instance, long millisInFuture, long countDownInterval)
    {
        // Only onFinish acts.
        super(millisInFuture, countDownInterval);
        activity = instance;
    }
    
    @Override
    public final void onFinish()
    {
        MainActivity.hideControls(activity);
    }
    
    @Override
    public final void onTick(long millisUntilFinished)
    {
    }
}
