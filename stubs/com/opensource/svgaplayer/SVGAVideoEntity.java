// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAVideoEntity (not served): a parsed movie.
// This stand-in keeps the movie's size, frame rate and frame count (it does not draw the sprites).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final double videoWidth;
    private final double videoHeight;
    private final int FPS;
    private final int frames;

    public SVGAVideoEntity(double videoWidth, double videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.FPS = fps;
        this.frames = frames;
    }

    public double getVideoWidth() { return videoWidth; }
    public double getVideoHeight() { return videoHeight; }
    public int getFPS() { return FPS; }
    public int getFrames() { return frames; }
}
