/*
 * A click opens the main activity right away, through the same openMainActivity call that
 * SplashTimeoutTask makes.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

final class SplashClickListener implements View.OnClickListener
{
    private GalmeroSplashScreen screen;
    
    SplashClickListener(GalmeroSplashScreen screen)
    {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(View view)
    {
        GalmeroSplashScreen.openMainActivity(screen);
    }
}
