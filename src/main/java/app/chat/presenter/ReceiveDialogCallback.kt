package app.chat.presenter

import android.util.Log
import app.agora.AgoraApiManager
import com.meldalia.videochat2.view.dialog.AbsDialog

class ReceiveDialogCallback(private val dialog: VideoChatPresenter) : AbsDialog.DialogCallback {

    override fun cancel() {
        Log.d(
            "ReceiveDialog",
            "refuse start" +
                    "${dialog.channelId}-- ${VideoChatPresenter.currentRemoteId}" +
                    "-- ${dialog.inviteUid}${dialog.inviteExtra}"
        )
        AgoraApiManager.getInstance().api.channelInviteRefuse(
            dialog.channelId, VideoChatPresenter.currentRemoteId, dialog.inviteUid, dialog.inviteExtra
        )
        Log.d("ReceiveDialog", "refuse start")
        dialog.dismissCurrentDialog()
        VideoChatPresenter.currentRemoteId = ""
        dialog.inviteInProgress = false
        Log.d("ReceiveDialog", "refuse222")
    }

    override fun confirm() {
        Log.d("ReceiveDialog", "accept222")
        dialog.acceptInvite()
        VideoChatPresenter.currentRemoteId = ""
        dialog.inviteInProgress = false
    }
}
