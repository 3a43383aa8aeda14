// Stands in for the video player library's lib.videoplayer.player.core.control.VideoPlayer (the player behind
// com.leo.android.videoplayer, not in the tree): what a controller view can ask of the player.
package lib.videoplayer.player.core.control;

public interface VideoPlayer {
    void attachController(VideoControlView2 controller);
    void start();
    void pause();
    void release();
    boolean isPlaying();
    long getCurrentPosition();
    long getDuration();
}
