// Stands in for the obfuscated name of the video player library's lib.player.video.core.config.PlayerConfig:
// a() is new PlayerConfigBuilder(); on the builder i() = onlyIjk, e() = snapshot, c() = ijkCache, b() = build.
package i.a0.a.a.g;

import lib.player.video.core.config.PlayerConfig;

public final class c {
    private c() {
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private final PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();

        public Builder i() { builder.onlyIjk(); return this; }
        public Builder e() { builder.snapshot(); return this; }
        public Builder c() { builder.ijkCache(); return this; }
        public PlayerConfig b() { return builder.build(); }
    }
}
