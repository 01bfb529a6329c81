/*
 * Receives incoming call invitations through agoraCallback, refuses them or shows one of two
 * ReceiveDialog instances, and starts VideoChatActivity when the user accepts. onInviteReceived
 * stores the invite in channelId, currentRemoteId, inviteUid, inviteExtra and isVideo, and
 * acceptInvite reads those fields back, so it only makes sense after an invite has been recorded.
 * currentRemoteId, relatedId and lastEventTime sit in the companion object and are shared by every
 * presenter instance. inviteInProgress is a busy flag: it is set when an invite is taken and
 * cleared only when that invite's account ends it. The login and error callbacks keep loggedIn,
 * which login consults before signing in again.
 */
package app.chat.presenter

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.agora.AgoraApiManager
import app.agora.AgoraEventHandler
import app.autostart.AutoStartHelper
import lib.common.bus.CallEventBus
import app.event.EventMsg
import net.log.AppLogger
import com.blankj.utilcode.util.ActivityUtils
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.activity.VideoChatActivity
import com.meldalia.videochat2.view.dialog.ReceiveDialog
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class VideoChatPresenter(private val activity: AppCompatActivity) {
    companion object {
        var lastEventTime: Long = 0
        var currentRemoteId: String = ""
        /**
         * Overwritten on each accepted invite from the extra JSON's relatedId, or set to empty
         * when that JSON cannot be parsed.
         */
        var relatedId: String? = null

        /** The current call's remark; VideoChatActivity clears it when a call starts. */
        var callRemark: String = ""
    }

    //邀请通道id
    var channelId: String = ""

    //邀请的uid，用于接受邀请时的接口
    var inviteUid: Int = 0

    var inviteExtra: String = ""
    /**
     * While true, onInviteReceived refuses every new invite. Only the two invite-end callbacks
     * reset it, and only when their account matches currentRemoteId.
     */
    var inviteInProgress = false

    private var isVideo = true

    /**
     * Holds two dialogs under keys 1 and 2, which isVideo selects between. They are built once in
     * init and reused for every invite.
     */
    private val dialogs = SparseArray<ReceiveDialog>(2)

    //当前显示的对话框
    private var currentDialog: ReceiveDialog? = null

    //登录成功的标记
    var loggedIn = false

    /**
     * Both dialogs share one ReceiveDialogCallback bound to this presenter. AtomicBoolean events
     * on the bus are turned into booleans by BooleanExtractor and handed to ReceiveDialogConsumer.
     */
    init {
        val callback = ReceiveDialogCallback(this)
        val privateDialog = ReceiveDialog.newInstance(activity.getString(R.string.title_private_legal))
        privateDialog.setDialogCallback(callback)
        val weeklyDialog = ReceiveDialog.newInstance(activity.getString(R.string.title_weekly_legal))
        weeklyDialog.setDialogCallback(callback)
        dialogs.put(1, privateDialog)
        dialogs.put(2, weeklyDialog)
        // Kept with the bus, which MainActivity drops and clears when it is destroyed.
        CallEventBus.getInstance().subscriptions.add(CallEventBus.getInstance().subject
            .ofType(AtomicBoolean::class.java)
            .map(BooleanExtractor)
            .subscribe(ReceiveDialogConsumer<Any>(this)))
    }


    /**
     * Each handler updates this presenter's state, republishes on CallEventBus, or both.
     * onLoginFailed and onError never call the superclass handler, and onLoginSuccess and
     * onInviteReceived call it first.
     */
    val agoraCallback: AgoraEventHandler =
        object : AgoraEventHandler() {
            override fun onMessageSendSuccess(messageID: String) {
                AppLogger.debug(
                    "VideoChatPresenter",
                    messageID + " ----   msg send success---- : "
                )
                super.onMessageSendSuccess(messageID)
            }

            override fun onLogout(ecode: Int) {
                AppLogger.debug("VideoChatPresenter", " ----  onLogout---- : ")
                loggedIn = false
                super.onLogout(ecode)
            }


            override fun onMessageInstantReceive(account: String, uid: Int, msg: String) {
                AppLogger.debug(
                    "VideoChatPresenter",
                    "$account ----  onMessageInstantReceive---- : $msg"
                )
                // Instant messages go onto the bus as EventMsg code 2 with the raw text. A
                // peer-ended invite uses code 1.
                CallEventBus.getInstance().subject.onNext(EventMsg(2, msg))
                super.onMessageInstantReceive(account, uid, msg)
            }

            override fun onInviteEndByMyself(
                channelID: String,
                account: String,
                status: Int
            ) {
                // End events for any account other than the current invite's are ignored, so an
                // old invite ending cannot clear the busy state of a newer one. Unlike the peer
                // path, this path posts nothing to the bus.
                if (!TextUtils.equals(
                        currentRemoteId,
                        account
                    )
                ) return
                currentRemoteId = ""
                inviteInProgress = false
                super.onInviteEndByMyself(channelID, account, status)
            }

            override fun onInviteEndByPeer(
                channelID: String,
                account: String,
                status: Int,
                extra: String
            ) {
                if (!TextUtils.equals(
                        account,
                        currentRemoteId
                    )
                ) return
                currentRemoteId = ""
                inviteInProgress = false
                CallEventBus.getInstance().subject
                    .onNext(EventMsg(1, "onInviteEndByPeer"))
                super.onInviteEndByPeer(channelID, account, status, extra)
            }

            override fun onLoginSuccess(uid: Int, fd: Int) {
                super.onLoginSuccess(uid, fd)
                AppLogger.info("VideoChatPresenter", "登录成功 " + uid)
                loggedIn = true
            }

            override fun onInviteReceived(
                channelID: String,
                account: String,
                uid: Int,
                extra: String
            ) {
                super.onInviteReceived(channelID, account, uid, extra)
                AppLogger.debug(
                    "VideoChatPresenter",
                    "$account ----  onInviteReceived---- : ${ActivityUtils.getTopActivity().localClassName}"
                )
                // Invites are refused outright while App.isInCall is set.
                if (App.isInCall) {
                    AppLogger.debug(
                        "VideoChatPresenter",
                        " ----  onInviteReceived---- chatting refuse  "
                    )
                    // The refusal echoes back exactly the channel, account, uid and extra that
                    // arrived.
                    AgoraApiManager.getInstance().api.channelInviteRefuse(
                        channelID,
                        account, uid, extra
                    )
                    return
                }
                // Allows one invite at a time. For example, a second caller arriving while the
                // first dialog is still open is refused here.
                if (inviteInProgress) {
                    AppLogger.debug(
                        "VideoChatPresenter",
                        "$account ----  onInviteReceived---- busy reject : ${ActivityUtils.getTopActivity().localClassName}"
                    )
                    AgoraApiManager.getInstance().api.channelInviteRefuse(
                        channelID,
                        account, uid, extra
                    )
                    return
                }
                // The flag is set before the screen is woken and the dialog shown, so invites
                // arriving during that work are refused.
                inviteInProgress = true
                val pm =
                    AutoStartHelper.appContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isScreenOn = pm.isScreenOn
                // The bright wake lock with ACQUIRE_CAUSES_WAKEUP is taken only when the screen is
                // off, to switch it on.
                if (!isScreenOn) {
                    val wl = pm.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "bright"
                    )
                    wl.acquire(10000) // 点亮屏幕
                    wl.release() // 任务结束后释放
                }
                val km =
                    AutoStartHelper.appContext
                        ?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                val kl = km.newKeyguardLock("unLock")
                // The keyguard is disabled and MainActivity brought up so the dialog can appear
                // over a locked screen.
                kl.disableKeyguard()
                MainActivity.start(activity.applicationContext)
                // acceptInvite later passes these stored values to channelInviteAccept and
                // VideoChatActivity.
                channelId = channelID
                currentRemoteId = account
                inviteUid = uid
                inviteExtra = extra
                AppLogger.debug(
                    "VideoChatPresenter",
                    "$account ----  onInviteReceived---- : $extra"
                )
                Log.d(
                    "ReceiveDialog",
                    "onInviteReceived" + channelId + "-- " + currentRemoteId + "-- " + inviteUid + inviteExtra
                )
                try {
                    // For example, extra {"isVideo":1,"relatedId":"r7"} gives isVideo true,
                    // relatedId "r7" and dialog 1. {"isVideo":0} gives dialog 2.
                    val obj = JSONObject(extra)
                    // optInt gives 0 when the key is absent, so a missing flag selects dialog 2.
                    isVideo = 1 == obj.optInt("isVideo")
                    relatedId = obj.optString("relatedId")
                    Log.d("VideoChatPresenter", "relateId>>> $relatedId")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Malformed JSON reads as no flags, not as the last call's.
                    isVideo = false
                    relatedId = ""
                }
                currentDialog =
                    dialogs.get(
                        if (isVideo) 1 else 2
                    )
                AppLogger.log("ReceiveDialog  $currentDialog")
                currentDialog?.show(activity)
            }

            override fun onLoginFailed(ecode: Int) {
                loggedIn = false
                AppLogger.info("VideoChatPresenter", "登录失败 $ecode")
                // runOnUiThread keeps the Toast on the main thread whatever thread delivers this
                // callback. Only ecode 201 shows a Toast, and every other code is just logged.
                activity.runOnUiThread {
                    if (ecode == 201) {
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onError(name: String, ecode: Int, desc: String) {
                // Any error marks the session logged out, so the next login call signs in again.
                loggedIn = false
                AppLogger.info("VideoChatPresenter", "错误 :$name s1:$desc")
            }
        }

    fun dismissCurrentDialog() {
        currentDialog?.dismiss()
    }

    /**
     * Uses the fields saved by the last onInviteReceived. inviteInProgress is left set here, and
     * only the invite-end callbacks clear it.
     */
    fun acceptInvite() {
        AgoraApiManager.getInstance().api.channelInviteAccept(
            channelId,
            currentRemoteId,
            inviteUid,
            inviteExtra
        )
        Log.d("ReceiveDialog", "accept start")
        dismissCurrentDialog()
        val intent = Intent(activity, VideoChatActivity::class.java)
        intent.putExtra("channel", channelId)
        // VideoChatActivity reads these extras under the keys "channel", "isVideo" and "remoteId".
        intent.putExtra("isVideo", isVideo)
        intent.putExtra("remoteId", currentRemoteId)
        activity.startActivity(intent)
        // Passing 0 for both animations turns off the activity transition.
        activity.overridePendingTransition(0, 0)
    }


    /**
     * Signs in again unless loggedIn is set and isOnline() returns 1. For example, loggedIn true
     * with isOnline() returning 0 still calls login2. A null userId does nothing.
     */
    fun login(userId: String?) {
        Log.d("VideoChatPresenter", "login$userId")
        if (!loggedIn || AgoraApiManager.getInstance().api.isOnline() != 1) {
            if (userId != null) {
                val manager = AgoraApiManager.getInstance()
                manager.api.login2(manager.appId, userId, "_no_need_token", 0, "", 5, 1)
            }
        }
    }


}
