/*
 * Handles each call event from SubscribeLambda by changing the owning activity. Code 3 with a
 * false Boolean hangs up. Code 2 carries JSON whose isVideo value picks hang-up, audio mode or a
 * layout and hint refresh, and whose non-empty image joins the gallery list.
 */
package app.main.ui

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.event.EventMsg
import app.media.ToastHelper
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer
import net.log.AppLogger
import org.json.JSONException
import org.json.JSONObject

class VideoMessageConsumer(val owner: SubscribeLambda) : Consumer<Any> {
    override fun accept(value: Any) {
        val event = value as EventMsg
        val code = event.code
        val data = event.data
        if (code != 2) {
            // Other codes are ignored, as is code 3 with anything but a false Boolean.
            if (code == 3 && data is Boolean && !data) {
                owner.activity.hangUp()
            }
        } else {
            // data is turned into a string and parsed as JSON. A null or non-JSON payload is
            // dropped, so the call keeps hearing later messages.
            val jsonObject = try { JSONObject(data.toString()) } catch (e: JSONException) { return }
            // A missing isVideo gives -100, which matches no branch, yet the image step below
            // still runs.
            val isVideo = jsonObject.optInt("isVideo", -100)
            val image = jsonObject.optString("image")
            when (isVideo) {
                -1 -> {
                    val toastHelper = ToastHelper.getInstance()
                    toastHelper.toast.setText("对方已挂断")
                    toastHelper.toast.show()
                    owner.activity.hangUp()
                }
                0 -> {
                    // The flag is cleared first so that both updateVideoLayout and later messages
                    // see an audio call.
                    owner.activity.isVideoCall = false
                    owner.activity.updateVideoLayout(owner.activity.isVideoCall)
                }
                2 -> {
                    // Only a video call turns its layout off and shows the logo. Both modes get a
                    // new background and the hint text.
                    if (owner.activity.isVideoCall) {
                        owner.activity.updateVideoLayout(false)
                        owner.activity.findViewById<FrameLayout>(R.id.remote_video_view_container)
                                .setBackgroundResource(R.drawable.black_bac_bac)
                        owner.activity.findViewById<ImageView>(R.id.iv_logo).setVisibility(View.VISIBLE)
                    } else
                        owner.activity.findViewById<FrameLayout>(R.id.remote_video_view_container)
                                .setBackgroundResource(R.drawable.black_bac_bac2)
                    owner.activity.findViewById<TextView>(R.id.tv_chat_hint)
                            .setText(owner.activity.getString(R.string.video_toast2))
                }
                3 -> {
                   // Only an audio call also replaces the hint text.
                   owner.activity. updateVideoLayout(owner.activity.isVideoCall)
                    if (!owner.activity.isVideoCall) {
                        owner.activity.findViewById<TextView>(R.id.tv_chat_hint)
                                .setText(R.string.audio_toast)
                    }
                }
            }

            if (!TextUtils.isEmpty(image)) {
                // The image goes to index 0, so the newest one is shown first. A null list or
                // adapter skips the step.
                owner.activity.items?.add(0, image)
                owner.activity.adapter?.notifyDataSetChanged()
            }
            // isVideo and image are joined with no separator, so 2 and a.jpg log as 2a.jpg.
            AppLogger.log("RxBus2 VMsg", "" + isVideo + image)
        }
    }
}
