// Stands in for the video player library's lib.videoplayer.player.core.control.VideoControlView2 (not in the
// tree): a controller view laid over the video. The player tells it about the first frame, the played time and
// its end.
package lib.videoplayer.player.core.control;

public interface VideoControlView2 {
    void setMediaControl(VideoPlayer mediaPlayer);

    default void onFirstFrameStart() {
    }

    default void updatePlayDuration(long currentDuration, long videoDuration) {
    }

    default void onDestroy() {
    }
}
