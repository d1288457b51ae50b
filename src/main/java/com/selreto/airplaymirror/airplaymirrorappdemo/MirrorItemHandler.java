/*
 * Handles actions on mirror items by locating a session in the shared MainActivity.clients list.
 * It finds the session by comparing the MirrorItemTag itemId stored on each session's TextureView
 * with the requested id. Sessions with no view or no tag are skipped, and a tag of any other type
 * would throw ClassCastException on the cast.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.os.Build;
import android.view.TextureView;

final class MirrorItemHandler implements MirrorCallback {
    private MainActivity activity;
    private TextureView textureView;

    MirrorItemHandler(MainActivity activity, TextureView tv) {
        this.activity = activity;
        this.textureView = tv;
    }

    @Override
    public final void setMirroring(boolean mirroring) {
        // translationZ exists only from API 21, so older devices get no elevation change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Raises the view to 100 while mirroring and drops it to 0 otherwise, animated over
            // 100 ms.
            textureView.animate().translationZ(mirroring ? 100.0f : 0.0f).setDuration(100L);
        }
    }

    @Override
    public final boolean ejectDevice(int id) {
        for (int i = 0; i < MainActivity.clients.size(); i++) {
            MirrorSession session = MainActivity.clients.get(i);
            if (session.textureView != null && session.textureView.getTag() != null && ((MirrorItemTag) session.textureView.getTag()).itemId == id) {
                this.activity.sdk.RemoveClient(session.clientId);
                return true;
            }
        }
        return true;
    }

    @Override
    public final boolean toggleVolume(int id) {
        MirrorSession sessionToToggle = null;
        int i = 0;
        while (true) {
            if (i >= MainActivity.clients.size()) {
                sessionToToggle = null;
                break;
            }
            sessionToToggle = MainActivity.clients.get(i);
            if (sessionToToggle.textureView == null || sessionToToggle.textureView.getTag() == null || ((MirrorItemTag) sessionToToggle.textureView.getTag()).itemId != id) {
                i++;
            } else {
                if (sessionToToggle.selected) {
                    sessionToToggle.selected = false;
                } else {
                    sessionToToggle.selected = true;
                }
                break;
            }
        }
        // If the toggled session is now selected, every other session with a tagged texture view
        // is deselected, so only one stays selected. An id that matches no session changes none.
        for (int j = 0; j < MainActivity.clients.size(); j++) {
            MirrorSession other = MainActivity.clients.get(j);
            if (other.textureView != null && other.textureView.getTag() != null && other != sessionToToggle && sessionToToggle != null && sessionToToggle.selected) {
                other.selected = false;
            }
        }
        // The drawer list is redrawn even when nothing changed.
        this.activity.drawerAdapter.notifyDataSetChanged();
        return true;
    }
}
