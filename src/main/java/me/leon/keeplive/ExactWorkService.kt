package me.leon.keeplive

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat
import com.meldalia.videochat2.tongxiang.R

/**
 * Each start broadcasts "me.leon.message" and arms an exact wakeup alarm. That alarm's
 * HeartBeatReceiver starts this service again, so the loop repeats until cancelAlarm runs.
 */
class ExactWorkService : Service() {
    companion object {
        var intervalSeconds = 60
        /**
         * Matches the armed alarm through the same request code 0 and HeartBeatReceiver component.
         * Intent flags play no part in that match.
         */
        fun cancelAlarm(ctx: Context) {
            val manager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.cancel(PendingIntent.getBroadcast(ctx, 0, Intent(ctx, HeartBeatReceiver::class.java), 0))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // From O on, the service is started with startForegroundService, so startForeground must
        // follow promptly. The channel id must equal the builder's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = "channel_keep_live"
            val name = "为确保功能正常使用,请勿删除"
            val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(this, id)
                .setSmallIcon(R.mipmap.round_logo)
                .setContentTitle("")
                .setContentText("")
            startForeground(1, notification.build())

        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("heartbeat", "AlarmService")
        sendBroadcast(Intent("me.leon.message").apply {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            putExtra("package", packageName)
        })
        val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Absolute trigger time on the elapsed clock. For example, intervalSeconds 60 gives now
        // plus 60000 ms.
        val triggerAt = SystemClock.elapsedRealtime() + intervalSeconds * 1000L
        manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, PendingIntent.getBroadcast(this, 0, Intent(this, HeartBeatReceiver::class.java).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES), 0))
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    class MsgReceiver(val callback: (Intent) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Runs the callback only for broadcasts whose package extra names this app.
            if (intent?.getStringExtra("package") == context?.packageName) callback.invoke(intent!!)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
