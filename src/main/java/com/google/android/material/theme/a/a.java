package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.selreto.airplaymirror.airplaymirrorappdemo.R;

public final class a {
    private static final int[] axL = {android.R.attr.theme, R.attr.theme};
    private static final int[] axM = {R.attr.materialThemeOverlay};

    /**
     * Wraps context in the materialThemeOverlay theme. If the overlay is 0, or context is already
     * a ContextThemeWrapper whose getThemeResId() equals it, context is returned unchanged.
     */
    public static Context e(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean sameContextWrapper;
        TypedArray a = context.obtainStyledAttributes(attrs, axM, defStyleAttr, defStyleRes);
        int themeResId = a.getResourceId(0, 0);
        a.recycle();
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeResId) {
            sameContextWrapper = true;
        } else {
            sameContextWrapper = false;
        }
        if (!(themeResId == 0 || sameContextWrapper)) {
            Context context2 = new ContextThemeWrapper(context, themeResId);
            // The view's own theme is read without the default style, so only attrs count here.
            TypedArray a2 = context.obtainStyledAttributes(attrs, axL);
            int themeId = a2.getResourceId(0, 0);
            int themeId2 = a2.getResourceId(axL.length - 1, 0);
            a2.recycle();
            // android:theme wins over app theme. Example: overlay X, android:theme 0, app theme Y:
            // wrap with X, then apply Y.
            if (themeId == 0) {
                themeId = themeId2;
            }
            if (themeId != 0) {
                // force=true lets the view's theme override overlay values.
                context2.getTheme().applyStyle(themeId, true);
            }
            return context2;
        }
        return context;
    }
}
