/*
 * Shows msg as a long toast through the activity's application context when run.
 */
package app.main.ui

import android.widget.Toast
import com.meldalia.videochat2.activity.VideoChatActivity

class ToastRunnable(val activity: VideoChatActivity, val msg: String) : Runnable {
    override fun run() {
        Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_LONG).show()
    }
}
