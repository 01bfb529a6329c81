/*
 * Handles the two buttons of the incoming-invite dialog for a VideoChatPresenter. Refusing sends a
 * refusal for the pending invite and closes the dialog, while accepting hands off to the
 * presenter. Both paths then clear the shared current remote id and the presenter's
 * invite-in-progress flag.
 */
package app.chat.presenter

import android.util.Log
import app.agora.AgoraApiManager
import com.meldalia.videochat2.view.dialog.AbsDialog

class ReceiveDialogCallback(private val presenter: VideoChatPresenter) : AbsDialog.DialogCallback {

    override fun cancel() {
        Log.d(
            "ReceiveDialog",
            "refuse start" +
                    "${presenter.channelId}-- ${VideoChatPresenter.currentRemoteId}" +
                    "-- ${presenter.inviteUid}${presenter.inviteExtra}"
        )
        // This call is sent before currentRemoteId is cleared below, because the id is one of its
        // arguments.
        AgoraApiManager.getInstance().api.channelInviteRefuse(
            presenter.channelId, VideoChatPresenter.currentRemoteId, presenter.inviteUid, presenter.inviteExtra
        )
        Log.d("ReceiveDialog", "refuse start")
        presenter.dismissCurrentDialog()
        VideoChatPresenter.currentRemoteId = ""
        presenter.inviteInProgress = false
        Log.d("ReceiveDialog", "refuse222")
    }

    override fun confirm() {
        Log.d("ReceiveDialog", "accept222")
        // The reset comes after acceptInvite, so currentRemoteId is still set while acceptInvite
        // runs.
        presenter.acceptInvite()
        VideoChatPresenter.currentRemoteId = ""
        presenter.inviteInProgress = false
    }
}
