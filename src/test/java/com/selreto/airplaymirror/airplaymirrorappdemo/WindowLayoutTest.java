/*
 * Checks where the activity places mirror windows as one to four clients join, on a landscape and
 * on a portrait 1920 x 1080 screen. It also checks that the windows are laid out again after one
 * client leaves. layoutsFor starts the receiver and joins clients with handles 1..4, checking
 * every window in activity.windowRects after each join. fit wraps PreviewView.fitAspect, which
 * changes a Size in place, so that its scaling can be checked as plain numbers.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    /** Joins clients one by one and checks the rectangles (x, y, w, h per window) laid out for each count. */
    static void layoutsFor(int[][][] expected) {
        MainActivity activity = Receiver.start();
        for (int count = 1; count <= 4; count++) {
            activity.sdk.CBClientJoin(count, "device-" + count, "Device " + count);
            for (int i = 0; i < count; i++) {
                MirrorBounds rect = activity.windowRects[i];
                // The message names the client count and the window index, so a failure shows
                // which layout broke.
                assertArrayEquals(count + " clients, window " + i, expected[count - 1][i], new int[] {rect.x, rect.y, rect.w, rect.h});
            }
        }
        // one leaving lays the rest out again
        activity.sdk.CBClientDrop(4);
        MirrorBounds third = activity.windowRects[2];
        // After client 4 leaves, the third window again spans the full width, as in the
        // three-client layout.
        assertArrayEquals(expected[2][2], new int[] {third.x, third.y, third.w, third.h});
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void windowsForOneToFourClientsInLandscape() {
        // Landscape: a single window is 6 px smaller than the screen in each direction, two sit
        // side by side, and a third spans the full width under the first two.
        layoutsFor(new int[][][] {
                {{0, 0, 1914, 1074}},
                {{2, 2, 912, 1032}, {1004, 2, 912, 1032}},
                {{2, 2, 912, 492}, {1004, 2, 912, 492}, {2, 542, 1912, 492}},
                {{2, 2, 912, 492}, {1004, 2, 912, 492}, {2, 556, 912, 476}, {1004, 556, 912, 476}}});
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
    public void windowsForOneToFourClientsInPortrait() {
        // Portrait stacks the windows vertically: a single window loses 6 px of width only, and
        // the third spans the full width below.
        layoutsFor(new int[][][] {
                {{0, 0, 1074, 1920}},
                {{2, 2, 1074, 912}, {2, 962, 1074, 912}},
                {{2, 2, 492, 912}, {584, 2, 492, 912}, {2, 962, 1072, 912}},
                {{2, 2, 492, 912}, {584, 2, 492, 912}, {2, 976, 492, 896}, {584, 976, 492, 896}}});
    }

    static int[] fit(int containerWidth, int containerHeight, int width, int height) {
        Size size = new Size();
        size.width = width;
        size.height = height;
        // fitAspect writes its result back into size, which is why the fields are read after the
        // call.
        PreviewView.fitAspect(containerWidth, containerHeight, size);
        return new int[] {size.width, size.height};
    }

    @Test
    public void fitAspectShrinksOneSideToTheContainersShape() {
        // A square in 1920 x 1080 keeps its width, and its height becomes 1000 * 1080 / 1920 =
        // 562.5, truncated to 562.
        assertArrayEquals(new int[] {1000, 562}, fit(1920, 1080, 1000, 1000));
        assertArrayEquals(new int[] {562, 1000}, fit(1080, 1920, 1000, 1000));
        // A size that already has the container's 3:2 shape is kept, even though it is larger than
        // the container.
        assertArrayEquals(new int[] {450, 300}, fit(300, 200, 450, 300));
        assertArrayEquals(new int[] {300, 300}, fit(500, 500, 300, 300));
        // A 400 x 600 size in a square container keeps its width, and its height shrinks to 400.
        assertArrayEquals(new int[] {400, 400}, fit(500, 500, 400, 600));
        // A width of 2 is kept at 2 in a 16:9 container.
        assertEquals(2, fit(1280, 720, 2, 100)[0]);
    }
}
