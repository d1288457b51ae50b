package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionClockTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void throttleWaitsForEachFrameAndDropsFramesFarAhead() {
        MirrorSession session = new MirrorSession(null);
        // the first frame anchors the clock and is due at once
        long start = System.currentTimeMillis();
        assertFalse(session.throttle(false, 5_000_000, 0));
        assertEquals(5.0, session.timestamp, 0);
        // 80 ms later in the stream is 80 ms later on the wall
        assertFalse(session.throttle(false, 5_080_000, 1.25));
        long waited = System.currentTimeMillis() - start;
        assertTrue("waited " + waited, waited >= 70 && waited < 1000);
        assertEquals(1.25, session.timestamp, 0);
        // a frame due more than a second ahead is dropped and the clock anchors again
        assertTrue(session.throttle(false, 7_000_000, 0));
        assertNull(session.syncClock);
        // a non-blocking stream never waits
        start = System.currentTimeMillis();
        assertFalse(session.throttle(true, 1_000_000, 0));
        assertFalse(session.throttle(true, 1_500_000, 0));
        assertTrue(System.currentTimeMillis() - start < 100);
    }

    @Test
    public void adjustClockNudgesTheClockFiftyMillisecondsTowardTheAudio() {
        MirrorSession session = new MirrorSession(null);
        long now = System.currentTimeMillis();
        session.syncClock = new AtomicLong(now - 500);
        session.adjustClock(false, 0);
        assertEquals(now - 450, session.syncClock.get());
        session.syncClock.set(now + 300);
        session.adjustClock(false, 0);
        assertEquals(now + 250, session.syncClock.get());
        // within 100 ms, or for a non-blocking stream, it stays
        session.syncClock.set(now + 1000);
        session.adjustClock(false, -950);
        assertEquals(now + 1000, session.syncClock.get());
        session.adjustClock(true, 0);
        assertEquals(now + 1000, session.syncClock.get());
    }

    static String title(MirrorSession session, double position, double duration) {
        session.timestamp = position;
        session.endTime = duration;
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        new ClockTickTask(session.activity, utc, session).run();
        Receiver.idle(10);
        return session.titleView.getText().toString();
    }

    @Test
    public void windowTitleShowsElapsedAndTotalOrTheClock() {
        MirrorSession session = new MirrorSession(Receiver.start());
        session.titleView = new TextView(session.activity);
        session.clientName = "Ann";
        assertEquals("Ann  [01:02:05 - 01:02:05]", title(session, 3725.4, 3725.9));
        assertEquals("Ann  [00:01:30 - 00:03:00]", title(session, 90, 180));
        // without a duration the position is shown as a time of day
        assertEquals("Ann  [01:02:05]", title(session, 3725.4, 0));
    }
}
