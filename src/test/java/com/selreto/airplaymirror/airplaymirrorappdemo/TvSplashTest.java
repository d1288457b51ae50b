/*
 * Runs the phone splash checks from PhoneSplashTest against the TV splash class, using the
 * leanback launcher category for the timed path.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvSplashTest {
    @Test
    public void tvLauncherSplashCyclesDotsAndOpensMainAfterTwoSeconds() {
        PhoneSplashTest.splashCyclesThenOpensMain(Intent.CATEGORY_LEANBACK_LAUNCHER, GalmeroSplashScreenTV.class);
    }

    @Test
    public void tapOnTvSplashOpensMainAtOnce() {
        PhoneSplashTest.tapOpensMainAtOnce(GalmeroSplashScreenTV.class);
    }
}
