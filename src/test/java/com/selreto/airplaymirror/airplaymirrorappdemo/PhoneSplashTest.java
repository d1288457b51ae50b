/*
 * Checks the splash screen through two static helpers that take the splash activity's class, so
 * the same checks can be run on any splash class. One helper resolves the launcher category to
 * confirm the manifest points at that class, steps the main looper in 250 ms steps while reading
 * the loading text, and then expects MainActivity to start at 2 s with the splash finishing. The
 * other helper checks that a tap starts MainActivity at once.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneSplashTest {
    /** Starts what the launcher category resolves to, cycles its dots and opens MainActivity at 2 s. */
    static void splashCyclesThenOpensMain(String category, Class<? extends Activity> expected) {
        // The query is limited to this app's package, and the first match must be the expected
        // class.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertEquals(expected.getName(), found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(expected).setup().get();
        TextView text = splash.findViewById(R.id.splash_load_text);
        List<String> shown = new ArrayList<>();
        // Three steps of 250 ms should show one, two and then three dots.
        for (int i = 0; i < 3; i++) {
            Receiver.idle(250);
            shown.add(text.getText().toString());
        }
        assertEquals(List.of("Loading.", "Loading..", "Loading..."), shown);
        // At 750 ms no activity has been started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // 1250 ms more brings the total time to 2000 ms.
        Receiver.idle(1250);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    static void tapOpensMainAtOnce(Class<? extends Activity> splashClass) {
        Activity splash = Robolectric.buildActivity(splashClass).setup().get();
        // A click on the content frame stands for a tap anywhere on the splash.
        splash.findViewById(android.R.id.content).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherSplashCyclesDotsAndOpensMainAfterTwoSeconds() {
        splashCyclesThenOpensMain(Intent.CATEGORY_LAUNCHER, GalmeroSplashScreen.class);
    }

    @Test
    public void tapOnSplashOpensMainAtOnce() {
        tapOpensMainAtOnce(GalmeroSplashScreen.class);
    }
}
