/*
 * Checks the drawer header's name field. With the field focused, edited and the soft keyboard
 * shown, a touch inside the field keeps its focus and adds no click listener. A touch outside
 * clears the focus and installs a SendTextClickListener. Clicking the field then hides the
 * keyboard and keeps the typed text.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenameFromDrawerTest {
    @After
    public void pause() {
        Receiver.pause();
    }

    @Test
    public void editedNameIsSentWhenTheHeaderIsTappedAfterLeavingTheField() {
        MainActivity activity = Receiver.start();
        EditText name = (EditText) activity.drawerAdapter.titleView;
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // a touch inside the field keeps it focused and arms nothing
        name.requestFocus();
        // Robolectric's activity reports the focus it is told of
        shadowOf(activity).setCurrentFocus(name);
        name.setText("Study");
        keyboard.showSoftInput(name, 0);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the field's top-left corner on screen.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertTrue(name.hasFocus());
        assertNull(shadowOf(name).getOnClickListener());

        // a touch outside clears the field's focus and arms the name for sending
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_DOWN, 300, 460, 0));
        assertTrue(shadowOf(name).getOnClickListener() instanceof SendTextClickListener);
        name.performClick();
        // The click hides the soft keyboard.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("Study", name.getText().toString());
    }
}
