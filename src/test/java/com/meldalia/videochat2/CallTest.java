/*
 * Drives incoming calls end to end by firing the signalling callbacks directly, as if a kiosk
 * (remote id "kiosk1", uid 7) had sent them. Each test starts from a logged-in MainActivity that
 * receives the invites. The test shows the ring dialog by clicking it, and builds each started
 * call screen itself from the intent MainActivity started. Rx computation time is driven by a
 * TestScheduler, so ring timeouts and the call-duration timer only move when a test advances the
 * clock. Static call state is reset before each test because it outlives the test's application.
 * Ratings are checked in the stub server's data.
 */
package com.meldalia.videochat2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.GalleryActivity;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.VideoChatActivity;
import com.meldalia.videochat2.tongxiang.R;
import com.meldalia.videochat2.view.dialog.ReceiveDialog;

import devserver.StubServer;

import io.agora.rtc.RtcEngine;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.agora.AgoraApiManager;
import app.main.StoragePaths;
import app.chat.presenter.VideoChatPresenter;
import app.media.MediaPlayerManager;
import lib.common.bus.CallEventBus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: an invite through the signalling stand-in, the call screen, and the rating reaching the stub server. */
public class CallTest extends AppTestCase {
    /**
     * Invite extra for a video call; relatedId R9 is what hangUpRatesTheCall expects back in each
     * stored rating.
     */
    private static final String VIDEO = "{\"isVideo\":1,\"relatedId\":\"R9\"}";
    /**
     * Stands in for the computation scheduler, so timed work such as the ring timeout or the
     * duration tick fires only on advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private MainActivity main;

    @Before
    public void loggedInMain() {
        // Runs after AppTestCase.startServer, since JUnit runs a superclass @Before first, so the
        // stub server is already up when the route below is added.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // The bus instance, the in-call flag and the current remote id are statics; left from an
        // earlier test they would make a new invite look busy.
        CallEventBus.instance = null;
        App.isInCall = false;
        VideoChatPresenter.Companion.setCurrentRemoteId("");
        // Gives every data source a 1000 ms length so ShadowMediaPlayer can prepare and play the
        // ringtone.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Answers the app-id request with "agora-app", the value
        // callScreenJoinsShowsVideoAndButtonsWork finds inside the RtcEngine.
        server.on("/agorakey/appId", (p, q) -> {
            JsonObject o = StubServer.ok(null);
            o.addProperty("appId", "agora-app");
            return o;
        });
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void realClock() {
        // Gives the computation scheduler back its default before AppTestCase's own teardown runs.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * Returns null when no ReceiveDialog is attached, for example when the invite was refused.
     */
    private ReceiveDialog invite(String channel, String extra) {
        AgoraApiManager.getInstance().getApi().getCallback().onInviteReceived(channel, "kiosk1", 7, extra);
        // The callback's UI work is posted to the main looper, so it must be idled before the
        // dialog can be looked up.
        idle();
        return (ReceiveDialog) main.getSupportFragmentManager().findFragmentByTag("ReceiveDialog");
    }

    /**
     * Relies on the exact log line the signalling layer writes under tag "AgoraAPI" when it
     * declines an invite.
     */
    private static boolean refused(String channel) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AgoraAPI")) {
            if (l.msg.equals("invite refused: " + channel + " from kiosk1")) return true;
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Accepts a video invite and opens the call screen it starts, with both permissions granted. */
    private VideoChatActivity call() {
        // Accepting stops the ringing and starts VideoChatActivity; Robolectric only records that
        // intent, so it is built by hand below.
        invite("ch1", VIDEO).requireView().findViewById(R.id.btn_dialog_common_confirm).performClick();
        idle();
        // Granted before the call screen is created, so it joins without asking for permissions.
        shadowOf(main.getApplication()).grantPermissions(RECORD_AUDIO, CAMERA);
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return call;
    }

    /** The call screen closed before a call started: no rating dialog, and a new invite rings instead of being refused. */
    private void closedUnratedAndTheNextInviteRings(VideoChatActivity call) {
        assertTrue(call.isFinishing());
        assertNull(call.getSupportFragmentManager().findFragmentByTag("VideoChatActivity"));
        ReceiveDialog next = invite("ch2", VIDEO);
        // A refusal here would mean the app still thinks a call is in progress.
        assertFalse(refused("ch2"));
        assertTrue(next.getDialog().isShowing());
    }

    private void message(String json) {
        AgoraApiManager.getInstance().getApi().getCallback().onMessageInstantReceive("kiosk1", 7, json);
        idle();
    }

    @Test
    public void inviteRingsAndAcceptOpensCallScreen() {
        ReceiveDialog dialog = invite("ch1", VIDEO);
        // Ringing first brings MainActivity forward, so that intent comes before the call
        // screen's.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("私人律师咨询", text(dialog.requireView(), R.id.tv_call_title));
        // The ringtone plays while the dialog is up; after accepting, the player field is cleared
        // (221).
        assertTrue(MediaPlayerManager.InstanceHolder.INSTANCE.player.isPlaying());
        dialog.requireView().findViewById(R.id.btn_dialog_common_confirm).performClick();
        idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ch1", call.getStringExtra("channel"));
        assertEquals("kiosk1", call.getStringExtra("remoteId"));
        assertTrue(call.getBooleanExtra("isVideo", false));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ReceiveDialog"));
        assertNull(MediaPlayerManager.InstanceHolder.INSTANCE.player);
    }

    @Test
    public void deniedMicrophoneClosesTheScreenAndTheNextInviteRings() {
        // No permissions are granted, so the call screen asks for RECORD_AUDIO first.
        invite("ch1", VIDEO).requireView().findViewById(R.id.btn_dialog_common_confirm).performClick();
        idle();
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        assertEquals(RECORD_AUDIO, asked.requestedPermissions[0]);
        // Answers the request as denied, which closes the screen before any call starts.
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        closedUnratedAndTheNextInviteRings(call);
    }

    @Test
    public void busyCallScreenClosesAndTheNextInviteRings() {
        // With APP_KEY blanked, the call screen cannot get going; it shows the busy toast and
        // closes.
        StoragePaths.APP_KEY = "";
        VideoChatActivity call = call();
        assertEquals("系统繁忙,请稍后再试", ShadowToast.getTextOfLatestToast());
        closedUnratedAndTheNextInviteRings(call);
    }

    @Test
    public void voiceInviteBusyHangUpTimeoutAndPeerEnd() {
        // isVideo 0 marks a voice invite, which gets the other title.
        ReceiveDialog dialog = invite("ch2", "{\"isVideo\":0}");
        assertEquals("每周普法咨询", text(dialog.requireView(), R.id.tv_call_title));
        // A second invite while one is ringing is declined at once.
        invite("ch3", VIDEO);
        assertTrue(refused("ch3"));
        dialog.requireView().findViewById(R.id.btn_dialog_common_cancel).performClick();
        idle();
        assertTrue(refused("ch2"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ReceiveDialog"));

        assertNotNull(invite("ch4", VIDEO));
        // 35 s on the test clock passes the ring timeout, so the invite is refused and its dialog
        // removed.
        clock.advanceTimeBy(35, TimeUnit.SECONDS);
        idle();
        assertTrue(refused("ch4"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ReceiveDialog"));

        assertNotNull(invite("ch5", VIDEO));
        // When the caller withdraws, the dialog goes away with no refusal logged.
        AgoraApiManager.getInstance().getApi().getCallback().onInviteEndByPeer("ch5", "kiosk1", 7, "");
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ReceiveDialog"));
        assertFalse(refused("ch5"));
    }

    @Test
    public void inviteWhileAnEndedOneStillRingsShowsAsADialog() {
        invite("ch1", "{\"isVideo\":0}");
        // No idle here, so the first dialog is still showing when the second invite arrives; the
        // second must still show as its own dialog.
        AgoraApiManager.getInstance().getApi().getCallback().onInviteEndByMyself("ch1", "kiosk1", 0);
        ReceiveDialog second = invite("ch2", VIDEO);
        assertEquals("私人律师咨询", text(second.requireView(), R.id.tv_call_title));
        assertTrue(second.getDialog().isShowing());
    }

    @Test
    public void callScreenJoinsShowsVideoAndButtonsWork() {
        VideoChatActivity call = call();
        RtcEngine engine = ReflectionHelpers.getField(call, "rtcEngine");
        assertEquals("agora-app", ReflectionHelpers.getField(engine, "appId"));
        ViewGroup local = call.findViewById(R.id.local_video_view_container);
        assertEquals(1, local.getChildCount());
        // Moves the join time back 3,725,000 ms; 3725 s is 1 h 2 min 5 s, which the next tick on
        // the test clock renders as 01:02:05.
        call.setJoinTime(call.getJoinTime() - 3725000);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("通话时长 01:02:05", text(call.getWindow().getDecorView(), R.id.tv_time));

        // The remote user's first frame (uid 9) adds a view tagged with that uid to the remote
        // container.
        engine.getEventHandler().onFirstRemoteVideoDecoded(9, 640, 360, 0);
        idle();
        ViewGroup remote = call.findViewById(R.id.remote_video_view_container);
        assertEquals(9, remote.getChildAt(0).getTag());

        call.findViewById(R.id.iv_camera).performClick();
        assertEquals(View.GONE, local.getChildAt(0).getVisibility());
        assertEquals("打开摄像头", text(call.getWindow().getDecorView(), R.id.tv_hint_camera));
        call.findViewById(R.id.iv_mic).performClick();
        assertEquals("打开麦克风", text(call.getWindow().getDecorView(), R.id.tv_hint_mic));
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        // The volume buttons step STREAM_MUSIC by one: 5 goes to 6, then back to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        call.findViewById(R.id.iv_volume_up).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        call.findViewById(R.id.iv_volume_down).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Invites that arrive during a call are declined.
        invite("ch9", VIDEO);
        assertTrue(refused("ch9"));
        // Back does not leave the call; it brings up the rating dialog.
        call.onBackPressed();
        idle();
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("VideoChatActivity"));
    }

    @Test
    public void peerMessagesChangeTheCall() {
        VideoChatActivity call = call();
        View root = call.getWindow().getDecorView();
        // Peer messages carry an isVideo code: 2 pauses the peer's video, 3 resumes it, 0 switches
        // to voice and -1 hangs up.
        message("{\"isVideo\":2}");
        assertEquals("对方视频已暂停", text(root, R.id.tv_chat_hint));
        assertEquals(View.GONE, call.findViewById(R.id.local_video_view_container).getVisibility());
        message("{\"isVideo\":3}");
        assertEquals(View.VISIBLE, call.findViewById(R.id.local_video_view_container).getVisibility());
        message("{\"isVideo\":0}");
        assertFalse(call.isVideoCall());
        assertEquals(View.GONE, call.findViewById(R.id.ll_camera).getVisibility());
        // After a switch to voice, a resume only repeats that the peer is now on voice.
        message("{\"isVideo\":3}");
        assertEquals("对方已切换为语音通话", text(root, R.id.tv_chat_hint));

        message("{\"image\":\"https://lawyer.oss-cn-hangzhou.aliyuncs.com/img/1.jpg\"}");
        RecyclerView rv = call.findViewById(R.id.rv);
        // Measures and lays out the list by hand so the image row has a view that can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 300, 600);
        rv.getChildAt(0).performClick();
        Intent gallery = shadowOf(call).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("https://lawyer.oss-cn-hangzhou.aliyuncs.com/img/1.jpg", gallery.getStringArrayListExtra("images").get(0));

        List<Throwable> errors = new ArrayList<>();
        // Any error from a malformed message would reach this handler; it must stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        message("not json");
        assertTrue(errors.isEmpty());
        // The peer's hang-up ends the call the same way the hang-up button does, including the
        // rating dialog.
        message("{\"isVideo\":-1}");
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("VideoChatActivity"));
    }

    @Test
    public void hangUpRatesTheCall() {
        // Two calls in a row: the first rates with the confirm button (tag 1), the second with
        // cancel (tag 2), and each is stored at index tag - 1.
        for (int tag = 1; tag <= 2; tag++) {
            VideoChatActivity call = call();
            call.findViewById(R.id.iv_hang_up).performClick();
            idle();
            // The dialog has no tag of its own; it is found under the activity's name.
            View dialog = call.getSupportFragmentManager().findFragmentByTag("VideoChatActivity").requireView();
            assertEquals(tag == 1 ? "正常咨询" : "非法律问题", text(dialog, tag == 1 ? R.id.btn_dialog_common_confirm : R.id.btn_dialog_common_cancel));
            dialog.findViewById(tag == 1 ? R.id.btn_dialog_common_confirm : R.id.btn_dialog_common_cancel).performClick();
            idle();
            assertTrue(call.isFinishing());
            JsonObject rating = server.db.getAsJsonArray("evaluations").get(tag - 1).getAsJsonObject();
            assertEquals("R9", rating.get("relatedId").getAsString());
            // 1001 is the id of the logged-in lawyer that logIn stores; R9 comes from the invite's
            // extra.
            assertEquals("1001", rating.get("lawyerId").getAsString());
            assertEquals(tag, rating.get("tag").getAsInt());
        }
    }
}
