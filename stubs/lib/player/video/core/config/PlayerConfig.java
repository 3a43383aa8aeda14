// Stands in for the video player library's lib.player.video.core.config.PlayerConfig (not in the tree): the
// player options the app sets — onlyIjk (use the ijk engine only), snapshot (allow frame snapshots) and ijkCache
// (cache the stream while playing), autoRotate (turn with the device) and progressSaving (resume where it stopped).
// PlayerConfig.Builder is the same builder under the name other callers use. The stand-in player plays through android.widget.VideoView; it keeps these
// options for the app to read.
package lib.player.video.core.config;

public class PlayerConfig {
    private final boolean onlyIjk;
    private final boolean snapshot;
    private final boolean ijkCache;
    private final boolean hardwareDecoding;
    private final boolean audioFocus;
    private final boolean autoRotate;
    private final boolean progressSaving;

    PlayerConfig(PlayerConfigBuilder b) {
        onlyIjk = b.onlyIjk;
        snapshot = b.snapshot;
        ijkCache = b.ijkCache;
        hardwareDecoding = b.hardwareDecoding;
        audioFocus = b.audioFocus;
        autoRotate = b.autoRotate;
        progressSaving = b.progressSaving;
    }

    public boolean isOnlyIjk() { return onlyIjk; }
    public boolean isSnapshot() { return snapshot; }
    public boolean isIjkCache() { return ijkCache; }
    public boolean isHardwareDecoding() { return hardwareDecoding; }
    public boolean isAudioFocus() { return audioFocus; }
    public boolean isAutoRotate() { return autoRotate; }
    public boolean isProgressSaving() { return progressSaving; }

    public static class Builder extends PlayerConfigBuilder {
    }

    public static class PlayerConfigBuilder {
        private boolean onlyIjk;
        private boolean snapshot;
        private boolean ijkCache;
        private boolean hardwareDecoding;
        private boolean audioFocus;
        private boolean autoRotate;
        private boolean progressSaving;

        public PlayerConfigBuilder onlyIjk() { onlyIjk = true; return this; }
        public PlayerConfigBuilder snapshot() { snapshot = true; return this; }
        public PlayerConfigBuilder ijkCache() { ijkCache = true; return this; }
        public PlayerConfigBuilder enableCache() { return ijkCache(); }
        public PlayerConfigBuilder enableHardwareDecoding() { hardwareDecoding = true; return this; }
        public PlayerConfigBuilder enableAudioFocus() { audioFocus = true; return this; }
        public PlayerConfigBuilder enableAutoRotate() { autoRotate = true; return this; }
        public PlayerConfigBuilder enableProgressSaving() { progressSaving = true; return this; }
        public PlayerConfig build() { return new PlayerConfig(this); }
    }
}
