/*
 * Texture listener whose callbacks do nothing; onSurfaceTextureDestroyed returns true, which under
 * the TextureView contract lets the view release the SurfaceTexture itself.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    private MainActivity activity;

    SurfaceTextureHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }
}
