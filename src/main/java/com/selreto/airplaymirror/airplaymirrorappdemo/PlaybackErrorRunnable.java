/*
 * Runnable that shows a "Can't Play This Video." notification dialog on the session's activity, in
 * a form that can be posted to a handler or run later.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

public final class PlaybackErrorRunnable implements Runnable {
    private MirrorSession session;

    public PlaybackErrorRunnable(MirrorSession session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity.showNotificationDialog(this.session.activity, "AirMirror", "Example Labs", "Can't Play This Video.");
    }
}
