/*
 * Recovers from playback errors by resetting the manager's shared player back to its idle state.
 */
package app.media;

import android.media.MediaPlayer;

//实现MediaPlayer的OnErrorListener接口，重写它的onError()抽象方法
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayerManager manager;

    public PlayerErrorListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.manager.player.reset();
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is still called.
        return false;
    }
}
