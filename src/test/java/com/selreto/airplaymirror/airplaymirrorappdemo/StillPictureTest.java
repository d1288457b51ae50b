/*
 * Feeds still pictures for client 31 through CBReceiveVideo and checks how the preview shows them.
 * Type 2 fits a 64 x 48 JPEG to the window, type 3 shows it at half size over a gradient, and
 * bytes that do not decode clear the bitmap. draw renders the preview into a 314 x 470 bitmap, the
 * size of one client's window, so that pixels can be sampled.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StillPictureTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    static Bitmap draw(PreviewView preview) {
        Bitmap shot = Bitmap.createBitmap(314, 470, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        return shot;
    }

    static void send(MainActivity activity, int type, byte[] picture, long frameId) {
        // The handle is 31, the picture is 64 x 48, and the last argument is the frame id. The 50
        // ms idle lets the preview update.
        activity.sdk.CBReceiveVideo(31, 0, type, 0, 64, 48, Receiver.buffer(picture), picture.length, 0, 0, 0, frameId);
        Receiver.idle(50);
    }

    @Test
    public void jpegIsFittedInThePreviewOrShownAtHalfSizeOverAGradient() {
        MainActivity activity = Receiver.start();
        activity.sdk.CBClientJoin(31, "pad-31", "Gil's iPad");
        PreviewView preview = Receiver.session(31).previewView;
        byte[] jpeg = Receiver.bytes("picture.jpg");

        send(activity, 2, jpeg, 300);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, Receiver.session(31).thumbView.getVisibility());
        // The bitmap keeps the decoded size; scaling happens only when it is drawn.
        assertEquals(64, preview.bitmap.getWidth());
        assertEquals(48, preview.bitmap.getHeight());
        // fitted to the full 314 px width, the picture covers the top corner's row at y 235 - 117
        Bitmap fitted = draw(preview);
        // Fitting 64 x 48 to 314 wide gives 314 * 48 / 64 = 235.5 high, centred in 470, so it
        // starts near y 117 and row 120 lies inside.
        assertNotEquals(0, Color.alpha(fitted.getPixel(2, 120)));

        send(activity, 3, jpeg, 301);
        assertEquals(3, preview.type);
        // at half size the picture leaves the gradient showing at that spot
        Bitmap half = draw(preview);
        // Row 0 is outside the half-size picture, so it shows the gradient's dark gray.
        assertEquals(Color.DKGRAY, half.getPixel(4, 0));
        assertNotEquals(fitted.getPixel(2, 120), half.getPixel(2, 120));

        // bytes that are no JPEG leave the preview empty
        send(activity, 2, "no picture here".getBytes(), 302);
        // A failed decode leaves no bitmap, so even the centre pixel stays transparent.
        assertNull(preview.bitmap);
        assertEquals(0, Color.alpha(draw(preview).getPixel(157, 235)));
    }
}
