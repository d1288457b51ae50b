/*
 * A click opens the main activity from the TV splash screen at once, as TvSplashTimeoutTask does
 * when run.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.View;

final class TvSplashClickListener implements View.OnClickListener
{
    private GalmeroSplashScreenTV screen;
    
    TvSplashClickListener(GalmeroSplashScreenTV screen)
    {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(View view)
    {
        GalmeroSplashScreenTV.openMainActivity(screen);
    }
}
