package app.media;

import android.media.MediaPlayer;

//实现MediaPlayer的OnErrorListener接口，重写它的onError()抽象方法
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayerManager helper;

    public PlayerErrorListener(MediaPlayerManager mediaplayerManager) {
        this.helper = mediaplayerManager;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.helper.player.reset();
        return false;
    }
}
