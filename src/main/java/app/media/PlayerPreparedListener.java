/*
 * Starts playback as soon as a MediaPlayer finishes preparing, so prepareAsync callers need no
 * further start call; the shared INSTANCE holds no state.
 */
package app.media;

import android.media.MediaPlayer;
import android.util.Log;

//实现MediaPlayer的OnPreparedListener接口，重写它的onPrepared()抽象方法
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final PlayerPreparedListener INSTANCE = new PlayerPreparedListener();

    public PlayerPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Log.e("MediaPlayerHelper", "onPrepared()");
        mediaPlayer.start();
    }

}
