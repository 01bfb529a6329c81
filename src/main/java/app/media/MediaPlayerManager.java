/*
 * Holds one shared MediaPlayer, created lazily through the holder class.
 */
package app.media;

import android.media.MediaPlayer;

public class MediaPlayerManager {

    /**
     * Starts null; PlayerErrorListener calls reset on it, so it must be set before errors arrive.
     */
    public MediaPlayer player;

    private MediaPlayerManager() {
    }

    public static class InstanceHolder {
        public static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    }

}
