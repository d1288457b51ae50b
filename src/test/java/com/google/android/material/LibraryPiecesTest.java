/*
 * Robolectric tests that pin behaviour the app relies on in three library pieces: the static e in
 * theme.a.a, given a context and view attributes carrying materialThemeOverlay; the Parcelable n.a
 * with its extendableStates map; and the static int[] fields of b_2. Every input comes from the
 * app's own R resources, so the expected results depend on AppTheme, PreferenceTheme and
 * AlertDialogStyle as the app defines them.
 */
package com.google.android.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.selreto.airplaymirror.airplaymirrorappdemo.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * resolveAttribute with resolveRefs true follows references to the final value; a fresh
     * TypedValue holds data 0, so an unresolved attribute also reads as not light.
     */
    static boolean light(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void themeOverlayWrapsTheContextAndTheViewsOwnThemeWins() {
        // AppTheme is the base, so any change in isLightTheme seen later comes from the attributes
        // passed to e.
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        AttributeSet overlay = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, "@style/PreferenceTheme").build();
        Context wrapped = com.google.android.material.theme.a.a.e(app, overlay, 0, 0);
        // The result is expected to be a ContextThemeWrapper on PreferenceTheme, and
        // PreferenceTheme must resolve isLightTheme to true for the next check.
        assertEquals(R.style.PreferenceTheme, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertTrue(light(wrapped));
        // a context already wrapped in that overlay, or attributes without one, stay as they are
        assertSame(wrapped, com.google.android.material.theme.a.a.e(wrapped, overlay, 0, 0));
        assertSame(app, com.google.android.material.theme.a.a.e(app, Robolectric.buildAttributeSet().build(), 0, 0));
        // the view's own android:theme is applied over the overlay
        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, "@style/PreferenceTheme")
                .addAttribute(android.R.attr.theme, "@style/AlertDialogStyle").build();
        // With android:theme set as well, e returns a new context that reads as dark, so
        // AlertDialogStyle's isLightTheme wins over PreferenceTheme's.
        Context themed = com.google.android.material.theme.a.a.e(app, both, 0, 0);
        assertNotSame(app, themed);
        assertTrue(!light(themed));
    }

    @Test
    public void savedStateCarriesItsBundlesThroughAParcel() {
        Bundle superState = new Bundle();
        superState.putString("view", "scroll");
        // The super state is the Bundle passed in; extendableStates is filled after construction,
        // so what is written to the parcel is the map at writing time.
        com.google.android.material.n.a state = new com.google.android.material.n.a(superState);
        Bundle first = new Bundle();
        first.putInt("checked", 3);
        state.extendableStates.put("group", first);
        state.extendableStates.put("empty", new Bundle());
        Parcel parcel = Parcel.obtain();
        // Writing through writeParcelable and rewinding with setDataPosition(0) makes
        // readParcelable rebuild the object through its CREATOR; without the rewind the read would
        // start past the written data.
        parcel.writeParcelable(state, 0);
        parcel.setDataPosition(0);
        com.google.android.material.n.a read = parcel.readParcelable(getClass().getClassLoader());
        // Both entries come back, the empty Bundle included, so empty states are not dropped on
        // the round trip.
        assertEquals(2, read.extendableStates.size());
        assertEquals(3, ((Bundle) read.extendableStates.get("group")).getInt("checked"));
        assertTrue(((Bundle) read.extendableStates.get("empty")).isEmpty());
        assertEquals("scroll", ((Bundle) read.getSuperState()).getString("view"));
        assertTrue(read.toString().startsWith("ExtendableSavedState{"));
        parcel.recycle();
    }

    @Test
    public void styleableArraysAreAscendingSoTheirPositionsHold() throws IllegalAccessException {
        int arrays = 0;
        // Only public static int[] fields are checked; int fields and other types are skipped.
        for (Field field : b_2.class.getFields()) {
            if (field.getType() == int[].class && Modifier.isStatic(field.getModifiers())) {
                int[] values = (int[]) field.get(null);
                for (int i = 1; i < values.length; i++) {
                    // Strictly ascending, so a repeated value fails as well as a misordered one;
                    // the field name is the failure message.
                    assertTrue(field.getName(), values[i - 1] < values[i]);
                }
                arrays++;
            }
        }
        // Requiring more than ten arrays keeps the loop from passing just because it found none.
        assertTrue(arrays > 10);
        assertEquals(1, b_2.ads);
        assertEquals(2, b_2.adq.length);
    }
}
