// Stands in for the Agora RTC SDK (remote video service): engine callbacks, each a no-op until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onUserMuteAudio(int uid, boolean muted) {}

    public void onUserEnableVideo(int uid, boolean enabled) {}

    public void onUserEnableLocalVideo(int uid, boolean enabled) {}

    public void onStreamPublished(String url, int error) {}

    public void onError(int err) {}
}
