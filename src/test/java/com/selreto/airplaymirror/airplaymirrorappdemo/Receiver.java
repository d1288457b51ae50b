/*
 * Static helpers shared by the tests. start sets up a Wi-Fi host and builds MainActivity through
 * its lifecycle, and it stores the controller that idle uses to draw and pause uses to tear down.
 * idle advances Robolectric's paused main looper in steps of at most 50 ms and draws the decor
 * view after each step. waitFor also lets real time pass for the app's own threads. texts, click,
 * find and collect walk a dialog's view tree depth-first. Tests call start first and pause in
 * their @After.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Test helper: starts the receiver as Android would and plays the host's clock and network. */
final class Receiver {
    /**
     * ReceiverStartTest expects these four bytes at the end of the advertised data and inside the
     * MAC address.
     */
    static final String IP = "192.168.1.23";
    /**
     * Null when no activity is running. idle then draws nothing.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        // The network state is set before setup, so it is in place when the activity's lifecycle
        // runs.
        onWifi(IP);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the drawer's opening slide runs before anyone joins
        idle(100);
        return controller.get();
    }

    /** The host is on Wi-Fi with this address, as a receiver's network usually is. */
    static void onWifi(String ip) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is a connected Wi-Fi network marked available, with subtype 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Pausing removes every client, which also stops their clock timers. */
    static void pause() {
        // Only an activity that is not finishing is paused. The controller is cleared either way,
        // so the next start builds a new one.
        if (controller != null && !controller.get().isFinishing()) {
            controller.pause();
        }
        controller = null;
    }

    /** Lets time pass on the main looper, drawing the screen's frames as a display would. */
    static void idle(long millis) {
        // Steps of at most 50 ms: 120 ms runs as 50, 50 and 20. A value of 0 or less runs no
        // steps.
        for (long step = Math.min(millis, 50); millis > 0; millis -= step, step = Math.min(millis, 50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (controller != null) {
                View screen = controller.get().getWindow().getDecorView();
                // The draw needs a laid-out window, because a bitmap cannot be created with zero
                // width or height.
                if (screen.getWidth() > 0 && screen.getHeight() > 0) {
                    screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time. Each round runs the main looper's queued work, checks
        // the condition, then sleeps 10 ms so other threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    static byte[] bytes(String name) {
        // Reads a resource under /media/ on the test classpath. An IOException is rethrown as an
        // AssertionError.
        try (InputStream in = Receiver.class.getResourceAsStream("/media/" + name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A direct buffer, as the native receiver hands its data. */
    static ByteBuffer buffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        // flip sets the limit to the data's length and the position back to 0, so a reader sees
        // every byte.
        buffer.put(data).flip();
        return buffer;
    }

    /**
     * Searches MainActivity.clients in order for the matching clientId. It returns null when no
     * session matches, which tests use to check that a session was removed.
     */
    static MirrorSession session(long handle) {
        for (MirrorSession session : MainActivity.clients) {
            if (session.clientId == handle) {
                return session;
            }
        }
        return null;
    }

    /** All the texts a dialog shows, its buttons included, joined by '|'. */
    static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the dialog's button, or other view, that shows this text. */
    static void click(Dialog dialog, String text) {
        // The first matching view in depth-first order is clicked. If none matches, the failure
        // message lists every visible text.
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no \"" + text + "\" in " + texts(dialog));
        }
        view.performClick();
        // Running the looper lets work posted by the click, such as a dismissal, finish before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // contentEquals compares text content, so styled text also matches. Unlike collect, this
        // search ignores visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void collect(View view, StringBuilder out) {
        // Only VISIBLE TextViews add their text. A ViewGroup's children are walked whatever the
        // group's own visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private Receiver() {
    }
}
