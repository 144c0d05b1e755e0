// Stand-in for the app's video player module (IjkPlayer's native decoder can't run here): how a player view plays (its decoder, caching, looping).
package com.brarofen.mediaplayer.player;

public class PlayerConfig {
    public IjkPlayer mPlayer;
    public boolean mAddToPlayerManager;
    public boolean mEnableCache;
    public boolean mLooping;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder setCustomMediaPlayer(IjkPlayer player) {
            config.mPlayer = player;
            return this;
        }

        public Builder addToPlayerManager() {
            config.mAddToPlayerManager = true;
            return this;
        }

        public Builder enableCache() {
            return enableCache(true);
        }

        public Builder enableCache(boolean enable) {
            config.mEnableCache = enable;
            return this;
        }

        public Builder setLooping() {
            config.mLooping = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
