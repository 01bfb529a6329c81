// Stands in for the Agora RTC SDK (remote video service): a local engine that joins at once and renders nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine engine;

    private final String appId;
    private IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private int channelProfile;
    private int clientRole;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private String channel;
    private int uid;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngine(appId, handler);
        } else {
            engine.handler = handler;
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.handler = null;
            engine.channel = null;
            engine = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public IRtcEngineEventHandler getEventHandler() {
        return handler;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    /** Joins at once; onJoinChannelSuccess follows on the main thread with the given uid, or a new one for 0. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // The token and optional info are ignored and no network join takes place; -2 mirrors
        // Agora's invalid-argument error code.
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        final String joined = channel;
        final int joinedUid = uid;
        mainHandler.post(() -> {
            IRtcEngineEventHandler h = handler;
            if (h != null && joined.equals(channel)) {
                h.onJoinChannelSuccess(joined, joinedUid, 0);
            }
        });
        return 0;
    }

    /**
     * This only clears local state and returns 0; no onLeaveChannel callback follows, unlike
     * Agora, which reports leaving through the event handler.
     */
    public int leaveChannel() {
        channel = null;
        remoteCanvas = null;
        return 0;
    }
}
