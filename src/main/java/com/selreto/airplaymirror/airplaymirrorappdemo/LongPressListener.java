/*
 * On a long press, opens the OverlayLayout options dialog for whichever thumbnail is the
 * controller's selectedIndex at the moment of the press.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener
{
    private OverlayLayout controller = null;

    LongPressListener(OverlayLayout controller) {
        this.controller = controller;
    }

    @Override
    public final void
    onLongPress(MotionEvent event)
    {
        OverlayLayout.showOptionsDialog(controller, controller.selectedIndex);
    }

}
