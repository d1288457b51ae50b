/*
 * When run, opens the main activity from the TV splash screen; TvSplashClickListener makes the
 * same call.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class TvSplashTimeoutTask implements Runnable
{
    private GalmeroSplashScreenTV screen;
    
    TvSplashTimeoutTask(GalmeroSplashScreenTV screen)
    {
        this.screen = screen;
    }
    
    @Override
    public final void run()
    {
        GalmeroSplashScreenTV.openMainActivity(screen);
    }
}
