package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.CountDownTimer;

final class AutoHideTimer extends CountDownTimer
{
    private MainActivity activity;

    AutoHideTimer(MainActivity instance, long millisInFuture, long countDownInterval)
    {
        // Always counts 10 seconds in 1-second ticks; only onFinish acts.
        super(10000L, 1000L);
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
