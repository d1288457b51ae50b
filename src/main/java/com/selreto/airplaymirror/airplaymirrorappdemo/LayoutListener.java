/*
 * A global layout listener that addThumbnail attaches to each texture thumbnail; it keeps the
 * overlay and a counter set to 0, and its callback does nothing.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private OverlayLayout owner;
    private int count=0;

    LayoutListener(OverlayLayout parent) {
        owner = parent;
        count=0;
    }

    @Override
    public final void onGlobalLayout() {
    }
}
