/*
 * On each tick, computes the time since the activity's joinTime from the clock and writes it into
 * the tv_time label.
 */
package app.main.ui

import android.widget.TextView
import com.meldalia.videochat2.activity.VideoChatActivity
import com.meldalia.videochat2.tongxiang.R
import io.reactivex.functions.Consumer

class TimeUpdateConsumer(val activity: VideoChatActivity) : Consumer<Long> {
    override fun accept(t: Long?) {
        // elapsed call time as HH:MM:SS, at least one second once the call has started
        val elapsed = System.currentTimeMillis() - activity.joinTime
        // Worked example: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as 01:02:05.
        val hours = (elapsed / 3600000L).toInt()
        val minutes = (elapsed % 3600000L / 60000L).toInt()
        val seconds = (elapsed % 60000L / 1000L).toInt()
        val time = when {
            // A zero elapsed time falls through to 00:00:00. From one hour on, hours are padded to
            // at least two digits.
            elapsed > 0L && elapsed < 1000L -> "00:00:01"
            elapsed < 60000L -> "00:00:${"%02d".format(seconds)}"
            elapsed < 3600000L ->
                "00:${"%02d".format(minutes)}:${"%02d".format(seconds)}"
            else -> "${"%02d".format(hours)}:${"%02d".format(minutes)}:" +
                    "${"%02d".format(seconds)}"
        }
        activity.findViewById<TextView>(R.id.tv_time)
                .setText(activity.getString(R.string.video_time, time))
}

    }
