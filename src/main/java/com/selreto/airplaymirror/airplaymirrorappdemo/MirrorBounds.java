/*
 * Rectangle of x, y, width and height, all starting at zero, with a reference to the owning
 * activity.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

final class MirrorBounds {
    private MainActivity activity;
    public int x;
    public int y;
    public int w;
    public int h;

    MirrorBounds(MainActivity activity) {
        this.activity = activity;
        this.x = 0;
        this.y = 0;
        this.w = 0;
        this.h = 0;
    }
}
