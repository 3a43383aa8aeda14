// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGADrawable (not served): the drawable of a movie
// at its current frame. The stand-in does not draw sprites; it shows a plain progress ring for the current frame
// so a playing movie is visible.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentFrame;
    private boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame == frame) return;
        currentFrame = frame;
        invalidateSelf();
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared == cleared) return;
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws only a gray ring whose sweep grows with the frame (frame 9 of 20 sweeps 360 × 10 /
        // 20 = 180 degrees), unlike SVGAPlayer, which draws the movie's own sprites for the
        // current frame.
        if (cleared || videoItem.getFrames() <= 0) return;
        Rect b = getBounds();
        float stroke = Math.max(2f, Math.min(b.width(), b.height()) / 20f);
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        float sweep = 360f * (currentFrame + 1) / videoItem.getFrames();
        canvas.drawArc(oval, -90f, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
