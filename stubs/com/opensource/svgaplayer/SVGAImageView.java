// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAImageView (not served): an ImageView that plays
// an SVGAVideoEntity frame by frame at the movie's frame rate, with loops, steps and the SVGACallback events.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private ValueAnimator animator;
    private int playedLoops;

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ImageView here, so the source, autoPlay and loop attributes that
     * SVGAPlayer's own view reads from XML are ignored and nothing plays until setVideoItem and
     * startAnimation are called.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() { return callback; }
    public void setCallback(SVGACallback callback) { this.callback = callback; }
    public int getLoops() { return loops; }
    public void setLoops(int loops) { this.loops = loops; }
    public boolean getClearsAfterStop() { return clearsAfterStop; }
    public void setClearsAfterStop(boolean clearsAfterStop) { this.clearsAfterStop = clearsAfterStop; }
    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        stopAnimator();
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        SVGADrawable d = svgaDrawable();
        if (d == null) return;
        play(0, d.getVideoItem().getFrames() - 1);
    }

    private void play(int from, int to) {
        SVGADrawable d = svgaDrawable();
        if (d == null) return;
        SVGAVideoEntity entity = d.getVideoItem();
        int frames = entity.getFrames();
        if (frames <= 0) return;
        stopAnimator();
        d.setCleared(false);
        int start = Math.max(0, Math.min(from, frames - 1));
        int end = Math.max(start, Math.min(to, frames - 1));
        int fps = entity.getFPS() > 0 ? entity.getFPS() : 20;
        ValueAnimator a = ValueAnimator.ofInt(start, end);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration((long) ((end - start + 1) * (1000.0 / fps)));
        a.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        playedLoops = 0;
        a.addUpdateListener(v -> {
            int frame = (int) v.getAnimatedValue();
            d.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                playedLoops++;
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                if (clearsAfterStop) d.setCleared(true);
                if (callback != null) callback.onFinished();
            }
        });
        animator = a;
        a.start();
    }

    private void stopAnimator() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        SVGADrawable d = svgaDrawable();
        if (d != null) d.setCleared(clear);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable d = svgaDrawable();
        if (d == null) return;
        int frames = d.getVideoItem().getFrames();
        if (frames <= 0) return;
        int f = Math.max(0, Math.min(frame, frames - 1));
        d.setCleared(false);
        d.setCurrentFrame(f);
        if (andPlay) {
            play(f, frames - 1);
        } else if (callback != null) {
            callback.onStep(f, (f + 1) / (double) frames);
        }
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable d = svgaDrawable();
        if (d == null) return;
        int frames = d.getVideoItem().getFrames();
        int frame = (int) (frames * percentage);
        if (frame >= frames && frames > 0) frame = frames - 1;
        stepToFrame(frame, andPlay);
    }

    public void clear() {
        stopAnimator();
        SVGADrawable d = svgaDrawable();
        if (d != null) d.setCleared(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
