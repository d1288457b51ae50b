/*
 * Builds the context a Material view inflates with by stacking the materialThemeOverlay from the
 * attributes or default style on top of the given context. After wrapping, it re-applies the
 * view's own theme on top, so that attribute still wins over the overlay.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.selreto.airplaymirror.airplaymirrorappdemo.R;

public final class a {
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    /**
     * Wraps context in the materialThemeOverlay theme. If the overlay is 0, or context is already
     * a ContextThemeWrapper whose getThemeResId() equals it, context is returned unchanged.
     */
    public static Context e(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean sameContextWrapper;
        TypedArray overlay = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeResId = overlay.getResourceId(0, 0);
        // The TypedArray is recycled before the second obtainStyledAttributes call.
        overlay.recycle();
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeResId) {
            sameContextWrapper = true;
        } else {
            sameContextWrapper = false;
        }
        if (!(themeResId == 0 || sameContextWrapper)) {
            Context wrapped = new ContextThemeWrapper(context, themeResId);
            // Reads both theme attributes from the view's attributes only; the default style is
            // not consulted here.
            TypedArray themes = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeId = themes.getResourceId(0, 0);
            // themeAttrs.length - 1 is index 1, the app's theme attribute, used only when
            // android:theme (index 0) is unset.
            int appThemeId = themes.getResourceId(themeAttrs.length - 1, 0);
            themes.recycle();
            if (themeId == 0) {
                themeId = appThemeId;
            }
            if (themeId != 0) {
                // force true lets the view's theme replace values the overlay already set.
                wrapped.getTheme().applyStyle(themeId, true);
            }
            return wrapped;
        }
        return context;
    }
}
