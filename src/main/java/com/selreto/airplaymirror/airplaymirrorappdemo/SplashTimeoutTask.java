/*
 * When run, opens the main activity from the splash screen, the same call a click on the splash
 * makes.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class SplashTimeoutTask implements Runnable
{
    private GalmeroSplashScreen screen;
    
    SplashTimeoutTask(GalmeroSplashScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public final void run()
    {
        GalmeroSplashScreen.openMainActivity(screen);
    }
}
