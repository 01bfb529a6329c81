/*
 * Extends the signalling SDK's CallBack so the overridden login, logout, error, message and invite
 * events each write one debug line under a shared tag; nothing else happens here, so any state
 * change belongs in a subclass.
 */
package app.agora

import android.util.Log
import io.agora.AgoraAPIOnlySignal

/**
 * Base for the app's signalling callbacks: logs every event; subclasses override the ones they act
 * on and call super to keep the log.
 */
open class AgoraEventHandler : AgoraAPIOnlySignal.CallBack() {
    override fun onLoginSuccess(uid: Int, fd: Int) {
        // Only the uid is logged; fd is ignored.
        Log.d(TAG, "login success uid=$uid")
    }

    override fun onLoginFailed(ecode: Int) {
        Log.d(TAG, "login failed $ecode")
    }

    override fun onLogout(ecode: Int) {
        Log.d(TAG, "logout $ecode")
    }

    override fun onError(name: String, ecode: Int, desc: String) {
        Log.d(TAG, "error $name $ecode $desc")
    }

    override fun onMessageSendSuccess(messageId: String) {
        Log.d(TAG, "message sent $messageId")
    }

    override fun onMessageInstantReceive(account: String, uid: Int, msg: String) {
        // The message body itself goes to the log, not just its sender.
        Log.d(TAG, "message from $account: $msg")
    }

    override fun onInviteReceived(channelId: String, account: String, uid: Int, extra: String) {
        Log.d(TAG, "invite $channelId from $account $extra")
    }

    override fun onInviteEndByPeer(channelId: String, account: String, uid: Int, extra: String) {
        Log.d(TAG, "invite $channelId ended by $account")
    }

    override fun onInviteEndByMyself(channelId: String, account: String, uid: Int) {
        Log.d(TAG, "invite $channelId with $account ended")
    }

    companion object {
        /**
         * One tag for every line, so all these events can be filtered together.
         */
        private const val TAG = "AgoraEventHandler"
    }
}
