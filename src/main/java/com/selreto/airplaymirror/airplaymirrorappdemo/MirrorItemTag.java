/*
 * Object stored as a TextureView tag so handlers can match a view to an item by itemId.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

public final class MirrorItemTag {
    int itemId;
    float z;

    public MirrorItemTag() {
    }
}
