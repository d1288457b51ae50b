/*
 * Animates the splash screen's loading label by cycling it through four dot counts, one step per
 * run, and then posts screen.delayRunnable again.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class SplashLoadingAnimator implements Runnable
{
    private GalmeroSplashScreen screen;
    private int index;

    SplashLoadingAnimator(GalmeroSplashScreen screen)
    {
        this.screen = screen;
        index = 0;
    }
    
    @Override
    public final void run()
    {
        // index is incremented before use, so the first run shows one dot; after three dots it
        // wraps to none. The default case is never reached.
        index = (index + 1) % 4;
        switch (index)
        {
            case 0: screen.loadText.setText("Loading"); break;
            case 1: screen.loadText.setText("Loading."); break;
            case 2: screen.loadText.setText("Loading.."); break;
            case 3: screen.loadText.setText("Loading..."); break;
            default: break;
        }
        
        // Reschedules screen.delayRunnable every splashDelay (250 ms); the animation continues until that
        // callback is removed from delayHandler.
        screen.delayHandler.postDelayed(screen.delayRunnable, screen.splashDelay);
    }
}
