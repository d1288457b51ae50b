/*
 * Picks the launcher class from the start.activity property: a value ending in "TV" selects the TV
 * splash, and any other value, including the default, selects the phone splash. The receiver is
 * given Receiver.IP before the splash runs. The splash's next intent is then used to build
 * MainActivity, whose controller is kept in Receiver.controller. show draws each screen at its
 * laid-out size, writes a PNG and prints the texts it finds on one line.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (mvn -Pstart test): Robolectric, as the host, starts the launcher activity,
 * lets its timer open MainActivity and the receiver start, and saves each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static void show(String name, View screen) throws IOException {
        // Uses the view's current size, so the view must be laid out with a non-zero width and
        // height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens the first time. The result is ignored because the stream below
        // fails anyway if the folder is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        Receiver.collect(screen, texts);
        // Newlines are replaced so that each screen's texts print on one line.
        System.out.println("== " + name + " (" + file + "): " + texts.toString().replace("\n", " "));
    }

    @Test
    public void start() throws Exception {
        Class<? extends Activity> launcher = System.getProperty("start.activity", "GalmeroSplashScreen").endsWith("TV")
                ? GalmeroSplashScreenTV.class : GalmeroSplashScreen.class;
        Receiver.onWifi(Receiver.IP);
        // The splash has run for 750 + 1250 = 2000 ms before its started intent is read.
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        Receiver.idle(750);
        show(launcher.getSimpleName(), splash.getWindow().getDecorView());
        Receiver.idle(1250);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is the one the splash recorded, so MainActivity sees its extras and action.
        Receiver.controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        Receiver.idle(500);
        show("main", Receiver.controller.get().getWindow().getDecorView());
        Receiver.idle(1600);
        // Expects the main screen to have shown a dialog within 1600 ms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("main-dialog", dialog.getWindow().getDecorView());
    }
}
