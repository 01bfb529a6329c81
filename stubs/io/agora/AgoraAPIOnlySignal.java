// Stands in for the Agora signalling SDK (remote service): login always succeeds; results reach the set callback on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AgoraAPIOnlySignal {
    private static AgoraAPIOnlySignal instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;
    private CallBack callback;
    private int online;

    private AgoraAPIOnlySignal(String appId) {
        this.appId = appId;
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal(appId);
        } else {
            instance.appId = appId;
        }
        return instance;
    }

    public void callbackSet(CallBack callback) {
        this.callback = callback;
    }

    /** The callback the app set; a test delivers peer events (invites, messages) by calling it. */
    public CallBack getCallback() {
        return callback;
    }

    /**
     * The token, device id and retry arguments are ignored and no server is contacted; the uid
     * reported is the one given, or for 0 a non-negative hash of the account.
     */
    public void login2(String appId, String account, String token, int uid, String deviceId, int retryTimeInS, int retryCount) {
        online = 1;
        final int loginUid = uid != 0 ? uid : account.hashCode() & Integer.MAX_VALUE;
        post(cb -> cb.onLoginSuccess(loginUid, 0));
    }

    public void logout() {
        if (online == 0) {
            return;
        }
        online = 0;
        post(cb -> cb.onLogout(0));
    }

    /** 1 while logged in, 0 otherwise. */
    public int isOnline() {
        return online;
    }

    /**
     * Accept and refuse only write to the log here; nothing reaches the inviter, whereas the SDK
     * sends the answer to the peer.
     */
    public void channelInviteAccept(String channelId, String account, int uid, String extra) {
        Log.d("AgoraAPI", "invite accepted: " + channelId + " from " + account);
    }

    public void channelInviteRefuse(String channelId, String account, int uid, String extra) {
        Log.d("AgoraAPI", "invite refused: " + channelId + " from " + account);
    }

    public void channelInviteEnd(final String channelId, final String account, final int uid) {
        post(cb -> cb.onInviteEndByMyself(channelId, account, uid));
    }

    public void messageInstantSend(String account, int uid, String msg, final String msgId) {
        if (online == 0) {
            post(cb -> cb.onError("messageInstantSend", 102, "not logged in"));
            return;
        }
        post(cb -> cb.onMessageSendSuccess(msgId));
    }

    private interface Event {
        void deliver(CallBack cb);
    }

    private void post(final Event event) {
        mainHandler.post(() -> {
            CallBack cb = callback;
            if (cb != null) {
                event.deliver(cb);
            }
        });
    }

    /** Signalling events; every one is a no-op until overridden. */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {}

        public void onLoginFailed(int ecode) {}

        public void onLogout(int ecode) {}

        public void onError(String name, int ecode, String desc) {}

        public void onMessageSendSuccess(String messageId) {}

        public void onMessageInstantReceive(String account, int uid, String msg) {}

        public void onInviteReceived(String channelId, String account, int uid, String extra) {}

        public void onInviteEndByPeer(String channelId, String account, int uid, String extra) {}

        public void onInviteEndByMyself(String channelId, String account, int uid) {}
    }
}
