/*
 * Runs on the Looper of the thread that constructed it and turns voice recognition messages into
 * updates of the activity's state icon and recognizeAnimation, sending recognized text as a
 * comment. The activity is held weakly, so messages that arrive after it is collected are dropped.
 * Code 3 starts the animation and shows the icon, while codes 2 and 6 stop the animation and hide
 * the icon. Code 2 also cancels the shared VoiceRecognizeHelper, and codes 4 and 5 only log.
 */
package app.chat.message.presenter

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.media.showToast
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.his.history.MessageActivity
import ll.leon.com.voicelib.util.VoiceRecognizeHelper
import net.log.AppLogger.log
import java.lang.ref.WeakReference

class VoiceRecognizeHandler(activity: MessageActivity) : Handler() {

    val activityRef = WeakReference(activity)

    override fun handleMessage(msg: Message?) {
        val activity = activityRef.get() ?: return
        // Unknown what values fall through to the else branch and are only logged.
        when (msg!!.what) {
            2 -> {
                log("VoiceInput", "------未识别----")
                val ivState = activity.findViewById<ImageView>(R.id.ivRecognizeState)
                ivState.visibility = View.GONE
                // recognizeAnimation must be set before code 2, 3 or 6 arrives, or the !! throws.
                val recognizeAnimation =
                    activity.recognizeAnimation!!
                recognizeAnimation.stop()

                VoiceRecognizeHelper.getInstance().cancel()
            }
            3 -> {
                log("VoiceInput", "------识别就绪")
                val recognizeAnimation =
                    activity.recognizeAnimation!!
                recognizeAnimation.start()
                val ivState = activity.findViewById<ImageView>(R.id.ivRecognizeState)
                ivState.visibility = View.VISIBLE
            }

            5 ->{
                log("VoiceInput","-------识别中----" +msg.obj.toString())

            }

            4 -> {
                log("VoiceInput","------识别到正在说话" +msg.obj.toString())

            }

            // Code 6 always stops the animation and hides the icon, and only arg2 == 1 carries
            // text to send.
            6 -> {
                val ivState = activity.findViewById<ImageView>(R.id.ivRecognizeState)
                ivState.visibility = View.GONE
                val recognizeAnimation =
                    activity.recognizeAnimation!!
                recognizeAnimation.stop()
                log("VoiceInput","------识别结束---- ")

                // A final result is sent as a text comment
                if (msg.arg2 == 1) {
                    // The text is trimmed. If it is empty or starts with an error prefix, it goes
                    // untrimmed to showToast instead of being sent.
                    var res = msg.obj.toString()

                    // For example, an obj of "  hi " sends "hi" as type 1, while an all-space obj
                    // trims to empty and is shown unchanged as a toast.
                    val sb = StringBuilder(res)
                    res = sb.trim().toString()
                    if (!TextUtils.isEmpty(res) && !res.startsWith("error") && !res.startsWith("识别错误")) {
                        log("VoiceInput","------识别结束---- " + "\t\t 结果 : $res")
                        // If presenter is null the text is dropped, and sendComment ignores a
                        // msgExtra.id of 0.
                        activity.presenter?.sendComment(activity.msgExtra.id, res, 1)
                    } else {
                        log("VoiceInput","Result = ${msg.obj.toString()}")
                        showToast(activity, msg.obj.toString())
                    }
                }


            }
            else -> log("VoiceInput" ,msg.what.toString())
        }
    }
}
