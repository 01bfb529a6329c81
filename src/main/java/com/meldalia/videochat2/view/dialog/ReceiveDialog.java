/*
 * Shows an incoming-call dialog that loads a looping ringtone from the app's assets, runs an
 * interval timer and offers hang-up and accept buttons. initDialog prepares the shared MediaPlayer
 * held by the single MediaPlayerManager instance. It builds the player with looping and listeners
 * on first use, or resets the existing one, and then sets the asset as its source. It also
 * subscribes to HttpApi.intervalSeconds, whose completion handler is given this dialog. dismiss()
 * undoes both: it disposes the subscription, then releases the shared player and clears it.
 */
package com.meldalia.videochat2.view.dialog;

import app.media.MediaPlayerManager;
import app.media.PlayerErrorListener;
import app.media.PlayerPreparedListener;
import app.ui.dialog.listener.ReceiveAcceptListener;
import app.ui.dialog.listener.ReceiveCancelListener;
import app.ui.dialog.listener.TimerCompleteAction;
import app.ui.dialog.listener.TimerTickConsumer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.meldalia.videochat2.App;
import com.meldalia.videochat2.tongxiang.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.rx.HttpApi;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

public class ReceiveDialog extends AbsDialog {
    private View btnHangOff;
    private View btnAccept;
    private TextView tvTitle;
    private TextView tvFrom;
    private String title;
    /**
     * Holds the interval subscription created in initDialog. It stays null until then, which is
     * why dismiss checks it for null.
     */
    private Disposable disposable;

    public ReceiveDialog() {
    }

    public static ReceiveDialog newInstance(String title) {
        Bundle args = new Bundle();
        ReceiveDialog dialog = new ReceiveDialog();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int setDialogStyle() {
        return 2131821070;
    }

    @Override
    public int bindLayout() {
        return 2131492934;
    }

    @Override
    public void dismiss() {
        // The disposed check lets dismiss run more than once, for example when show() on a newer
        // dialog dismisses this one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.dismiss();
        MediaPlayerManager manager = MediaPlayerManager.InstanceHolder.INSTANCE;
        MediaPlayer mediaPlayer = manager.player;
        // The player is null if an earlier dismiss already released it. Clearing the field
        // afterwards makes the next initDialog build a new player instead of resetting a released
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            manager.player = null;
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void initDialog() {
        // play the ringtone from the assets in a loop
        MediaPlayerManager manager = MediaPlayerManager.InstanceHolder.INSTANCE;
        // requireContext throws if the fragment is not attached, so initDialog must run while the
        // dialog is attached.
        Context context = requireContext();
        AssetFileDescriptor descriptor;
        try {
            descriptor = context.getAssets().openFd("ring.mp3");
        } catch (IOException e) {
            Log.d("AssetUtil", Log.getStackTraceString(e));
            // With a null descriptor neither setDataSource branch runs. prepare() then has no data
            // source, and the exception it throws is caught below.
            descriptor = null;
        }
        Log.e("playAudio()", "\u64ad\u653e: " + descriptor);
        MediaPlayer mediaPlayer = manager.player;
        // Only the first call creates the player and attaches its listeners. Later calls reuse it,
        // and reset() returns it to the idle state so a new data source can be set.
        if (mediaPlayer == null) {
            manager.player = new MediaPlayer();
            manager.player.setLooping(true);
            manager.player.setOnErrorListener(new PlayerErrorListener(manager));
            manager.player.setOnPreparedListener(PlayerPreparedListener.INSTANCE);
        } else {
            mediaPlayer.reset();
        }
        try {
            // The stream type must be set before prepare().
            manager.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if ((Object) descriptor instanceof String) {
                manager.player.setDataSource((String) (Object) descriptor);
            } else if (descriptor instanceof AssetFileDescriptor) {
                manager.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            }
            manager.player.prepare();
            if (descriptor != null) descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tick goes to TimerTickConsumer and each error is printed. On completion,
        // TimerCompleteAction runs with this dialog.
        disposable = HttpApi.intervalSeconds(5, 8)
                .subscribe(TimerTickConsumer.INSTANCE, Throwable::printStackTrace, new TimerCompleteAction(this));
        btnHangOff = getView(R.id.btn_dialog_common_cancel);
        btnAccept = getView(2131296378);
        tvTitle = getView(R.id.tv_call_title);
        tvFrom = getView(R.id.tv_hint_from);
        // Devices flagged by App.isLegacyVoipDevice get no accept button, so only hang-up is
        // offered there.
        btnAccept.setVisibility(App.isLegacyVoipDevice ? View.GONE : View.VISIBLE);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            // newInstance stores only "title", so on that path both of these lookups return null.
            String city = getArguments().getString("city");
            String county = getArguments().getString("country");
            // Both values must be non-empty. If either is null or empty, the fixed fallback pair
            // is formatted instead.
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
                tvFrom.setText(getString(2131755054, "杭州市", "上城区"));
            } else {
                tvFrom.setText(getString(2131755054, city, county));
            }
            tvTitle.setText(title);
        }

        btnHangOff.setOnClickListener(new ReceiveCancelListener(this));
        btnAccept.setOnClickListener(new ReceiveAcceptListener(this));
    }

    /**
     * This works only after initDialog has assigned tvTitle.
     */
    public void setTitle(@StringRes int textRes) {
        tvTitle.setText(textRes);
    }

    public void show(final AppCompatActivity activity) {
        String classSimpleName = "ReceiveDialog";
        FragmentManager manager = activity.getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = manager.beginTransaction();
        // The tag is a fixed string, unlike ChooseDialog. A dialog already shown under it is dismissed
        // first. Unlike ChooseDialog, this show() does not pause the call timer.
        if (manager.findFragmentByTag(classSimpleName) == null) { //add
            transaction.add(this, classSimpleName);
        } else { //replace the shown dialog
            ((ReceiveDialog) manager.findFragmentByTag(classSimpleName)).dismiss();
            transaction.add(this, classSimpleName);
        }
        transaction.commitAllowingStateLoss();
    }

    public static final int STATE_IDLE = 0;
}
