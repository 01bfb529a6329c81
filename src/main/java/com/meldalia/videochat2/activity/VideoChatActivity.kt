/*
 * Runs a one-to-one voice or video call screen on top of the RtcEngine SDK. onCreate does several
 * things before the engine starts: it reads the channel, the remote id and the call type from the
 * intent, builds the rating dialog and wires the buttons. It then starts initAgoraEngine only once
 * the microphone and camera permissions are granted. After the engine joins the channel,
 * eventHandler callbacks drive the remote renderer, the call timer and the hang-up when the remote
 * side leaves. hangUp is the teardown path: it shows the rating dialog, ends the invite through
 * AgoraApiManager, leaves the channel and destroys the engine, and the dialog's buttons then post
 * an evaluation and finish the activity. App.isInCall is set in onCreate and cleared by hangUp, by
 * a denied permission or by a missing app key.
 */
package com.meldalia.videochat2.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ext.toJson
import app.ext.setVisible
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ApiConfig
import app.main.StoragePaths
import app.event.EventMsg
import app.chat.presenter.LogConsumer
import app.chat.presenter.StackTraceConsumer
import app.chat.presenter.VideoChatPresenter
import app.main.ui.CallImageAdapter
import app.main.ui.SubscribeLambda
import app.main.ui.ThrowableConsumer
import app.main.ui.ToastRunnable
import app.media.ToastHelper
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.view.dialog.AbsDialog
import com.meldalia.videochat2.view.dialog.ChooseDialog
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import java.lang.reflect.Method
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_video_chat.*
import app.agora.AgoraApiManager
import lib.base.agora.CallInfo
import lib.common.bus.CallEventBus
import lib.base.core.adapter.BaseListAdapter
import net.log.AppLogger
import net.rx.HttpApi

class VideoChatActivity : BaseActivity() {

    private var channelName: String? = null
    private var remoteId: String? = null
    /**
     * Read from the "isVideo" extra, defaulting to true; decides whether video is enabled, whether
     * the local renderer is created and whether remote video mute events change the layout.
     */
    var isVideoCall: Boolean = false
    private var chooseDialog: ChooseDialog? = null
    var items: MutableList<String>? = null
    var adapter: BaseListAdapter?= null
    /**
     * Time of the last accepted hangUp; starting at 0 lets the first call through, since the
     * current time minus 0 is far above the 5000 ms window.
     */
    private var lastHangUpTime: Long = 0
    private var rtcEngine: RtcEngine? = null
    /**
     * Set in onJoinChannelSuccess; the once-a-second timer derives the elapsed call time from it.
     */
    var joinTime: Long = 0
    /**
     * Starts false, so initVideoParams and the join callback apply earpiece routing on legacy
     * devices; only the legacy hang-up button flips it.
     */
    private var speakerOn = false
    /**
     * Cleared by the btn_ref branch after disabling video, and read by onResume to enable video
     * again once.
     */
    private var videoEnabled = true

    /**
     * Handlers that touch views post that work through runOnUiThread; the others only log and
     * delegate to the base class.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            AppLogger.debug(TAG, "5. onFirstRemoteVideoDecoded")
            runOnUiThread {
                setupRemoteVideo(uid)
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            AppLogger.debug(TAG, "7. onUserOffline$uid")
            // A remote user going offline ends the call locally through the same debounced hangUp
            // as the button.
            runOnUiThread { hangUp() }
        }

        override fun onStreamPublished(url: String?, error: Int) {
            super.onStreamPublished(url, error)
            AppLogger.debug(TAG, " onStreamPublished" + url!!)
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            // Applies the current speaker routing again once the channel is joined, before the
            // timer is started.
            setSpeakerOn(speakerOn, this@VideoChatActivity)
            runOnUiThread {
                joinTime = System.currentTimeMillis()
                Disposable {
                    // Each tick recomputes from joinTime rather than counting ticks, so a late
                    // tick does not drift the display. Example: 3725 s gives 3725/3600 = 1,
                    // 3725/60 % 60 = 2, 3725 % 60 = 5, shown as 01:02:05.
                    HttpApi.intervalSeconds(1, Int.MAX_VALUE).subscribe({
                        val seconds = (System.currentTimeMillis() - joinTime) / 1000
                        tv_time.text = getString(R.string.call_time,
                                String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                    }, ThrowableConsumer)
                }
            }
            super.onJoinChannelSuccess(channel, uid, elapsed)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            AppLogger.debug(TAG, " onUserJoined$uid")
        }

        override fun onError(err: Int) {
            AppLogger.debug(TAG, " onError$err")
            super.onError(err)
        }

        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            AppLogger.debug(TAG, "7. onUserMuteVideo$uid")
            // Remote video mute only changes the layout in video calls; voice calls ignore it.
            if (isVideoCall) {
                runOnUiThread { onRemoteUserVideoMuted(uid, muted) }
            }
        }

        override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
            AppLogger.debug(TAG, "7. onUserEnableVideo$uid")
            super.onUserEnableVideo(uid, enabled)
        }

        override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
            AppLogger.debug(TAG, "7. onUserEnableLocalVideo$uid")
            super.onUserEnableLocalVideo(uid, enabled)
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            AppLogger.debug(TAG, "7. onUserMuteAudio$uid")
            super.onUserMuteAudio(uid, muted)
        }
    }

    override fun onBackPressed() {
        // Back does not simply finish: it runs hangUp, which shows the rating dialog whose buttons
        // finish the activity.
        hangUp()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the call screen light up and show over the lock screen, and keeps the display on
        // while it is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_video_chat)
        items = ArrayList()
        // Must run before the layout and engine setup below, which read isVideoCall and
        // channelName.
        initVideoParams(savedInstanceState)
        // On legacy devices the hang-up button and its label become a speaker toggle, matching the
        // legacy branch in onButtonClick.
        findViewById<ImageView>(R.id.iv_hang_up).setImageResource(if (App.isLegacyVoipDevice) R.drawable.ic_hand_on else R.drawable.ic_hang_up)
        findViewById<TextView>(R.id.tv_hand_free).setText(if (App.isLegacyVoipDevice) R.string.on else R.string.hand_free)
        // Both dialog buttons post the same evaluation body, differing only in tag (1 on confirm,
        // 2 on cancel), with an empty relatedId when the presenter has none; the response is only
        // logged and the activity finishes right away.
        if (chooseDialog == null) {
            chooseDialog = ChooseDialog.newInstance("用户评价", "请对用户咨询内容进行评价", "正常咨询", "非法律问题")
            chooseDialog!!.setResetTimer(false)
            chooseDialog!!.setDialogCallback(object : AbsDialog.DialogCallback {

                override fun confirm() {
                    HttpApi.postJsonObservable(ApiConfig.evaluateUrl, mapOf("relatedId" to (VideoChatPresenter.relatedId ?: ""), "tag" to 1, "lawyerId" to user()?.id).toJson(),
                            String::class.java)
                            .subscribe(LogConsumer, StackTraceConsumer)
                    finish()
                }

                override fun cancel() {
                    HttpApi.postJsonObservable(ApiConfig.evaluateUrl, mapOf("relatedId" to (VideoChatPresenter.relatedId ?: ""), "tag" to 2, "lawyerId" to user()?.id).toJson(),
                            String::class.java)
                            .subscribe(LogConsumer, StackTraceConsumer)
                    finish()
                }
            })
        }
        VideoChatPresenter.callRemark = ""
        // A true Boolean on the call bus closes this screen and false values are ignored; the next
        // line announces this screen on the same bus.
        Disposable { CallEventBus.getInstance().subject.ofType(Boolean::class.javaObjectType).subscribe { if (it) finish() } }
        CallEventBus.getInstance().subject.onNext(EventMsg(1, "chatting"))

        findViewById<TextView>(R.id.tv_time).text = getString(R.string.call_time, "00:00:00")

        // Set up the rv list.
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter is given the same items list created earlier in onCreate.
        adapter = CallImageAdapter(this, items!!, android.R.layout.simple_list_item_1)
        rv.adapter = adapter


        iv_camera.setOnClickListener(::onButtonClick)
        iv_mic.setOnClickListener(::onButtonClick)
        iv_volume_down.setOnClickListener(::onButtonClick)
        iv_volume_up.setOnClickListener(::onButtonClick)
        iv_hang_up.setOnClickListener(::onButtonClick)
        tv_time.setOnClickListener(::onButtonClick)
        ll_take_photo.setVisible(false)

        // For a voice-only call this hides the local preview and shows the center hint from the
        // start.
        updateVideoLayout(isVideoCall)

        Disposable(SubscribeLambda(this))

        App.isInCall = true
        // The && short-circuits, so the camera is checked only when the microphone is already
        // granted; otherwise the engine is started later from onRequestPermissionsResult.
        if (checkPermission(android.Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO) && checkPermission(android.Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
            initAgoraEngine()
        }
        // Selected state mirrors speaker off, so the button starts selected because speakerOn is
        // false.
        iv_hang_up.setSelected(!speakerOn)
    }

    /**
     * On each toggle button, selected means muted. The camera branch mutes the local stream, hides
     * the local renderer (which must already be child 0 of its container) and shows the mask. The
     * mic branch mutes audio only.
     */
    fun onButtonClick(view: View) {
        when (view.id) {
            R.id.iv_camera -> {
                view.isSelected = !view.isSelected
                rtcEngine?.muteLocalVideoStream(view.isSelected)
                val surfaceView = local_video_view_container.getChildAt(0) as SurfaceView
                surfaceView.setZOrderMediaOverlay(!view.isSelected)
                surfaceView.visibility = if (view.isSelected) View.GONE else View.VISIBLE
                tv_hint_camera.text = getString(if (view.isSelected) R.string.open_camera else R.string.close_camera)
                fl_mask.setVisible(view.isSelected)
            }
            R.id.iv_mic -> {
                view.isSelected = !view.isSelected
                rtcEngine?.muteLocalAudioStream(view.isSelected)
                tv_hint_mic.text = getString(if (view.isSelected) R.string.open_mic else R.string.close_mic)
            }
            // The volume buttons adjust the music stream and show the system volume UI.
            R.id.iv_volume_down -> {
                val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            }
            R.id.iv_volume_up -> {
                val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            }
            R.id.iv_hang_up -> if (App.isLegacyVoipDevice) {
                speakerOn = !speakerOn
                setSpeakerOn(speakerOn, this)
                iv_hang_up.setSelected(!speakerOn)
                tv_hand_free.setText(if (!speakerOn) R.string.on else R.string.off)
            } else {
                hangUp()
            }

            // Turns video off for video calls and tells the remote side through an instant
            // message; onResume turns video back on the next time the screen resumes.
            R.id.btn_ref -> {
                if (isVideoCall) {
                    rtcEngine?.disableVideo()
                }
                AgoraApiManager.getInstance().api.messageInstantSend(remoteId, 0, "{\"isVideo\": 2}", "")
                videoEnabled = false
            }
            else -> {
            }
        }
    }

    @Suppress("unused")
    fun onEncCallClicked(view: View) {
        hangUp()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AppLogger.info(TAG, "onRequestPermissionsResult " + grantResults.getOrNull(0) + " " + requestCode)
        // An audio grant chains into the camera request, and a camera grant starts the engine. A
        // denial of either, or an empty result array, shows a toast, clears App.isInCall and
        // closes the screen.
        when (requestCode) {
            PERMISSION_REQ_ID_CAMERA -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAgoraEngine()
            } else {
                runOnUiThread(ToastRunnable(this, "No permission for " + android.Manifest.permission.CAMERA))
                App.isInCall = false
                finish()
            }
            PERMISSION_REQ_ID_RECORD_AUDIO -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(android.Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)
                } else {
                    runOnUiThread(ToastRunnable(this, "No permission for " + android.Manifest.permission.RECORD_AUDIO))
                    App.isInCall = false
                    finish()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Restores video only after btn_ref turned it off, and only once per turn-off, since the
        // flag is set back.
        if (!videoEnabled && isVideoCall) {
            rtcEngine?.enableVideo()
            videoEnabled = true
        }


    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts an
     * asynchronous request whose outcome arrives in onRequestPermissionsResult under the given
     * code.
     */
    fun checkPermission(permission: String, code: Int): Boolean {
        AppLogger.info(TAG, "checkSelfPermission $permission $code")
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), code)
            return false
        }
        return true
    }

    /**
     * call this method to exit
     * should ONLY call this method when this call is ended
     */
    fun hangUp() {
        // Calls within 5000 ms of the last accepted one are dropped, so the button, back press and
        // remote-offline callback cannot tear the call down twice; for example, a second call 3000
        // ms later returns here.
        if (System.currentTimeMillis() - lastHangUpTime < 5000) {
            return
        }
        lastHangUpTime = System.currentTimeMillis()
        // The dialog's buttons, not this method, finish the activity.
        chooseDialog?.show(this)

        val callInfo = CallInfo(channelName, remoteId.toString())
        Log.d("AgoraAPIManager", "end  call : $callInfo")
        // Ends the invite on the signaling side before the media channel is left.
        AgoraApiManager.getInstance().api.channelInviteEnd(callInfo.channel, callInfo.remoteId, 0)
        // isInCall is true only from onCreate until hang-up, or until a denied permission or 系统繁忙 closes the screen.
        App.isInCall = false
        AppLogger.debug(TAG, "6. leaveChannel")
        rtcEngine?.leaveChannel()
        App.isInCall = false
        // rtcEngine is cleared after destroy, so later rtcEngine?. calls in handlers and buttons
        // do nothing.
        RtcEngine.destroy()
        rtcEngine = null
    }


    private fun setupRemoteVideo(uid: Int) {
        AppLogger.debug(TAG, "5. setupRemoteVideo")
        val container = findViewById<FrameLayout>(R.id.remote_video_view_container)
        // Only the first decoded remote user gets a renderer; later uids leave the existing one in
        // place but still reveal the side controls.
        if (container.childCount < 1) {
            AppLogger.debug(TAG, "5. setupRemoteVideo not full")
            val surfaceView = RtcEngine.CreateRendererView(baseContext)
            findViewById<FrameLayout>(R.id.remote_video_view_container).addView(surfaceView)
            rtcEngine?.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            // The renderer view is tagged with the uid it was bound to.
            surfaceView.tag = uid
        }
        ll_right.setVisible(true)
        ll_left.setVisible(true)
    }

    private fun onRemoteUserVideoMuted(uid: Int, muted: Boolean) {
        AppLogger.debug(TAG, "10. onRemoteUserVideoMuted$muted")
        // Remote video on shows the local preview and side controls; remote video off hides them
        // and shows the center hint. With isVideoCall true, the hint is chat_hint when muted and
        // no_people_camera when unmuted.
        val showLocalVideo = !muted
        updateVideoLayout(showLocalVideo)
        tv_chat_hint.text = getString(if (isVideoCall == muted) R.string.chat_hint else R.string.no_people_camera)
        remote_video_view_container.setBackgroundResource(R.drawable.shape_call_background)
        ll_center_hint.setVisible(muted)
        ll_right.setVisible(showLocalVideo)
        ll_left.setVisible(showLocalVideo)
    }

    /**
     * localVideoOn false hides the local preview, both side columns and the logo, and shows the
     * center hint. In either case the center hint is first reset to gone, and the remote renderer,
     * if it is child 0, follows the same flag.
     */
    fun updateVideoLayout(localVideoOn: Boolean) {
        ll_camera.setVisible(localVideoOn)
        local_video_view_container.setVisible(localVideoOn)
        video_me.setVisible(localVideoOn)
        ll_center_hint.visibility = View.GONE
        if (!localVideoOn) {
            ll_right.visibility = View.GONE
            ll_left.visibility = View.GONE
            ll_center_hint.visibility = View.VISIBLE
            tv_chat_hint.text = getString(R.string.no_people_camera)
            remote_video_view_container.setBackgroundResource(R.drawable.shape_call_background)
            iv_logo.visibility = View.INVISIBLE
        } else {
            iv_logo.visibility = View.VISIBLE
        }
        if (remote_video_view_container.getChildAt(0) != null && remote_video_view_container.getChildAt(0) is SurfaceView) {
            val remoteSurfaceView = remote_video_view_container!!.getChildAt(0) as SurfaceView
            remoteSurfaceView.visibility = if (localVideoOn) View.VISIBLE else View.GONE
        }
        tv_speed.setVisible(false)
    }

    fun initAgoraEngine() {
        // Without an app key the engine is not created: the call is abandoned with a toast and the
        // screen closes before any engine call.
        if (StoragePaths.APP_KEY.isEmpty()) {
            val toastHelper = ToastHelper.getInstance()
            toastHelper.toast.setText("系统繁忙,请稍后再试")
            toastHelper.toast.show()
            App.isInCall = false
            finish()
            return
        }
        AppLogger.debug("AppId", StoragePaths.APP_KEY)
        try {
            rtcEngine = RtcEngine.create(baseContext, StoragePaths.APP_KEY, eventHandler)
            AppLogger.debug(TAG, "1. initializeAgoraEngine")
        } catch (e: Exception) {
            AppLogger.log(Log.ERROR, TAG, Log.getStackTraceString(e), null)

            // A creation failure is logged and rethrown as an unchecked exception instead of
            // continuing with a null engine.
            throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
        }

        AppLogger.debug(TAG, "2. setupVideoProfile")

        if (isVideoCall) {
            rtcEngine?.enableVideo()
        }
        // Both sides join as broadcasters in a live-broadcast profile, with a fixed-portrait
        // 640x360, 24 fps encoder.
        rtcEngine?.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        rtcEngine?.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER)
        rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
        if (isVideoCall) {
            AppLogger.debug(TAG, " Step 3 setupLocalVideo")
            // The local renderer is placed above the remote one with media-overlay z-order and is
            // bound with uid 0, the local user.
            val camerafront = RtcEngine.CreateRendererView(baseContext)
            camerafront.setZOrderMediaOverlay(true)
            local_video_view_container.addView(camerafront)
            rtcEngine?.setupLocalVideo(VideoCanvas(camerafront, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        }

        AppLogger.debug(TAG, "4. joinChannel")
        // if you do not specify the uid, we will generate the uid for you
        rtcEngine?.joinChannel(null, channelName, null, 0)
    }

    private fun initVideoParams(bundle: Bundle?) {
        channelName = intent.getStringExtra("channel")
        remoteId = intent.getStringExtra("remoteId")
        // Defaults to a video call when the extra is missing.
        isVideoCall = intent.getBooleanExtra("isVideo", true)
        // speakerOn is still false here, so legacy devices start with the speakerphone off.
        setSpeakerOn(speakerOn, this)
    }

    private fun setSpeakerOn(on: Boolean, ctx: Activity) {
        // Does nothing on other devices. A failure in the reflective lookup or call is caught and
        // printed; steps already applied, such as volumeControlStream, stay in effect.
        if (App.isLegacyVoipDevice) {
            val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            try {
                ctx.volumeControlStream = AudioManager.STREAM_MUSIC
                // AudioSystem.setForceUse is a hidden API, reached by reflection
                val audioSystemClass = Class.forName("android.media.AudioSystem")
                val setForceUse: Method = audioSystemClass.getMethod("setForceUse", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                // On: mic unmuted, speakerphone on, normal mode. Off: speakerphone off, then the
                // forced-use call in normal mode, before switching to in-communication mode.
                if (on) {
                    audioManager.isMicrophoneMute = false
                    audioManager.isSpeakerphoneOn = true
                    audioManager.mode = AudioManager.MODE_NORMAL
                } else {
                    audioManager.isSpeakerphoneOn = false
                    audioManager.mode = AudioManager.MODE_NORMAL
                    setForceUse.invoke(null, 0, 0)
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "VideoChatActivity"
        /**
         * These request codes route the results in onRequestPermissionsResult and only need to
         * differ from each other.
         */
        private const val PERMISSION_REQ_ID_RECORD_AUDIO = 22
        private const val PERMISSION_REQ_ID_CAMERA = 23
    }
}
