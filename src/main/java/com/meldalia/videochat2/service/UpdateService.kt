package com.meldalia.videochat2.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.download.CacheCleanTask
import java.util.Timer

/**
 * Runs CacheCleanTask now and then once a day while the service lives: cache clean-up when due,
 * then the update check.
 */
class UpdateService : Service() {
    private val timer = Timer()

    override fun onCreate() {
        super.onCreate()
        timer.schedule(CacheCleanTask(this), 0, 24 * 60 * 60 * 1000L)
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
