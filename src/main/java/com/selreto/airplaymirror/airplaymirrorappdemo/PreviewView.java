/*
 * Draws an overlay on a mirrored stream: an animated asset decoded as a Movie, a still bitmap in
 * one of two display modes, and up to three lines of white text. Other code fills the package
 * fields and sets the display type, and the view then redraws. loadMovie and onDraw lock on the
 * view, so a new movie is not swapped in halfway through a frame. While a movie is loaded, onDraw
 * ends with invalidate, so the view keeps redrawing and the animation advances. At every draw the
 * view also copies the position of its textureView, when one is set.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class PreviewView extends View {

    Movie movie = null;
    private long startTime = 0;
    Bitmap bitmap = null;
    String topText = null;
    String middleText = null;
    String bottomText = null;
    String hintText = null;
    String subtitleText = null;
    int type = 0;
    private String movieAsset = null;
    TextureView textureView;

    private Context context = null;
    public PreviewView(Context context) {
        super(context);
        this.setFocusable(true);
        this.context=context;
    }

    public final void loadMovie(String filename) {
        // Asking again for the asset already loaded returns at once, so repeated calls do not
        // decode it again.
        if( movieAsset != null && movieAsset.compareTo(filename) == 0) {
            return;
        }

        movieAsset = filename;
        synchronized (this) {
            InputStream is = null;
            try {
                is = context.getAssets().open(filename);

            } catch (IOException e) {
                e.printStackTrace();
            }
            movie = Movie.decodeStream(is);
            try { if (is != null) is.close(); } catch (IOException e) {}
        }
    }

    public final void setDisplayMode(int type){
        this.type = type;
        // Only mode 2 forces a redraw here; a change to another mode appears at the next draw.
        if(this.type == 2)
           invalidate();
    }

    /**
     * Shrinks one side of dstSize so that it takes the aspect ratio of the container.
     */
    public static final void fitAspect(int containerWidth, int containerHeight, Size dstSize)
    {
        // Nothing changes when both sizes are square. Otherwise the too-long side of dstSize is
        // cut, e.g. container 1920x1080 (ratio 1.78) with dstSize 1000x1000 (ratio 1): the
        // container is wider, so height becomes 1000/1920*1080 = 562, giving 1000x562. The other
        // side is kept, so the result never grows.
        if ((containerHeight != containerWidth) || (dstSize.width != dstSize.height)) {
            double containerAspectRatio = (double) containerWidth / (double) containerHeight;
            double targetAspectRatio = (double) dstSize.width / (double) dstSize.height;
            if (containerAspectRatio > targetAspectRatio) {
                dstSize.height = (int) (((double) dstSize.width / (double) containerWidth) * containerHeight);
            } else if (containerAspectRatio < targetAspectRatio) {
                dstSize.width = (int) (((double) dstSize.height / (double) containerHeight) * containerWidth);
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        synchronized (this) {

            if(textureView != null) {
                setX(textureView.getX());
                setY(textureView.getY());
            }
            if (movie != null) {
                long now = SystemClock.uptimeMillis();
                // The first frame drawn with a movie fixes the animation's zero time.
                if (startTime == 0) {
                    startTime = now;
                }

                int duration = movie.duration();
                // A movie that reports no duration is treated as 1000 ms, so the modulo below
                // cannot divide by zero.
                if (duration == 0) {
                    duration = 1000;
                }

                // Wrapping elapsed time to the movie length makes it loop, e.g. 2500 ms elapsed
                // with a 1000 ms movie shows time 500.
                int relTime = (int) ((now - startTime) % duration);

                movie.setTime(relTime);

                // Only this asset is drawn, centred on the canvas; while it plays, the bitmap and
                // all texts are cleared so nothing else is drawn with it.
                if(movieAsset.compareTo("loading_play.gif") == 0) {
                    int w = movie.width();
                    int h = movie.height();
                    int dxs = (canvas.getWidth() / 2) - (w / 2);
                    int dys = (canvas.getHeight() / 2) - (h / 2);
                    movie.draw(canvas, dxs, dys);

                    bitmap = null;
                    topText = null;
                    middleText = null;
                    bottomText = null;
                    subtitleText = null;
                    hintText = null;
                }


                // Schedules the next frame, which keeps the animation running for as long as a
                // movie is set.
                invalidate();
            }
            int dx = 0;
            int dy = 0;
            Rect src = new Rect();
            if(bitmap != null && type == 2) {
                int viewWidth = canvas.getWidth();
                int viewHeight = canvas.getHeight();

                Size dstSize = new Size();
                dstSize.width = viewWidth;
                dstSize.height = viewHeight;
                // The bitmap acts as the container, so dstSize takes the bitmap's ratio inside the
                // view; e.g. a 1080x1920 bitmap in a 1920x1080 view gives 607x1080, centred at dx
                // 657, dy 0.
                fitAspect(bitmap.getWidth(), bitmap.getHeight(), dstSize);

                // fitAspect only shrinks, so this normally holds; if it does not, the image is
                // drawn from the top-left corner.
                if((dstSize.width <= viewWidth) && (dstSize.height <= viewHeight)) {
                    dx = (viewWidth / 2) - (dstSize.width / 2);
                    dy = (viewHeight / 2) - (dstSize.height / 2);
                }
                src.left = dx;
                src.top = dy;
                src.right = dx + dstSize.width;
                src.bottom = dy + dstSize.height;

                // src is the destination here; the null source rectangle draws the whole bitmap
                // scaled into it.
                canvas.drawBitmap(bitmap, null, src, null);

            } else if(bitmap != null && type == 3) {
                int viewWidth = canvas.getWidth();
                int viewHeight = canvas.getHeight();

                Size dstSize = new Size();
                // Mode 3 fits the bitmap into half the view size, centred over a gradient
                // background.
                dstSize.width = viewWidth >> 1;
                dstSize.height = viewHeight >> 1;
                fitAspect(bitmap.getWidth(), bitmap.getHeight(), dstSize);

                if((dstSize.width <= viewWidth) && (dstSize.height <= viewHeight)) {
                    dx = (canvas.getWidth() / 2) - (dstSize.width / 2);
                    dy = (canvas.getHeight() / 2) - (dstSize.height / 2);
                }
                src.left = dx;
                src.top = dy;
                src.right = dx + dstSize.width;
                src.bottom = dy + dstSize.height;

                Shader shader = new LinearGradient(0, 0, 0, viewHeight, Color.DKGRAY,
                        Color.WHITE, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                // The gradient runs from dark grey at the top to white at the bottom, inset 4 px
                // from both sides and the bottom.
                RectF rectF = new RectF(4, 0, viewWidth-4, viewHeight-4);
                canvas.drawRect(rectF, paint);
                canvas.drawBitmap(bitmap, null, src, null);
            }
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Texts are drawn at x 10 on baselines 50, 80 and 110, 30 px apart to match this text
            // size.
            paint.setTextSize(30);
            if(topText != null)
                canvas.drawText(topText, 10.0f, 50.0f, paint);

            if(middleText != null)
                canvas.drawText(middleText, 10.0f,80.0f, paint);

            if(bottomText != null)
                canvas.drawText(bottomText, 10.0f,110.0f, paint);
        }
    }

}
