/*
 * Custom view holding a paint for a 10-pixel off-white outline; onDraw builds a rectangle spanning
 * the view's full width and height.
 */
package com.selreto.airplaymirror.airplaymirrorappdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class StrokeBorderView extends View
{
    private int strokeWidth = 10;
    private Paint strokePaint = new Paint();
    
    public StrokeBorderView(Context context)
    {
        super(context);
        strokePaint.setColor(getResources().getColor(R.color.offWhite));
        strokePaint.setStyle(Paint.Style.STROKE);
        // Width is in pixels; a stroke is centred on its path, so at the view's edges half of it
        // would fall outside.
        strokePaint.setStrokeWidth(strokeWidth);
    }
    
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        final RectF rectF = new RectF();
        rectF.set(0, 0, getWidth(), getHeight());
    }
}
