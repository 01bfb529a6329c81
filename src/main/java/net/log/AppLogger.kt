package net.log

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's logger: writes to logcat and, when enabled, appends to logFile, which is rolled to
 * "<logFile>.1" once it reaches maxFileSize. Debug and verbose lines are dropped unless
 * isDebugEnabled.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    @JvmStatic var isDebugEnabled = false
    @JvmStatic var isFileEnabled = false
    @JvmStatic var isConsoleEnabled = true
    @JvmStatic var maxFileSize = 10 * 1024 * 1024
    @JvmStatic var logFile: String? = null

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic fun log(msg: String?) = log(Log.DEBUG, DEFAULT_TAG, msg, null)

    @JvmStatic fun log(tag: String, msg: String?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic fun debug(tag: String, msg: String?) = log(Log.DEBUG, tag, msg, null)

    @JvmStatic fun info(msg: String?) = log(Log.INFO, DEFAULT_TAG, msg, null)

    @JvmStatic fun info(tag: String, msg: String?) = log(Log.INFO, tag, msg, null)

    @JvmStatic fun error(msg: String?) = log(Log.ERROR, DEFAULT_TAG, msg, null)

    @JvmStatic fun error(tag: String, msg: String?) = log(Log.ERROR, tag, msg, null)

    @JvmStatic
    @Synchronized
    fun log(priority: Int, tag: String, msg: String?, tr: Throwable?) {
        if (priority < Log.INFO && !isDebugEnabled) return
        val text = if (tr == null) msg.toString() else "$msg\n${Log.getStackTraceString(tr)}"
        if (isConsoleEnabled) Log.println(priority, tag, text)
        val path = logFile
        if (isFileEnabled && path != null) append(File(path), "${timeFormat.format(Date())} ${levelOf(priority)}/$tag: $text\n")
    }

    private fun levelOf(priority: Int) = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        else -> "A"
    }

    private fun append(file: File, line: String) {
        try {
            file.parentFile?.mkdirs()
            if (file.length() + line.length > maxFileSize) {
                val old = File(file.path + ".1")
                old.delete()
                file.renameTo(old)
            }
            FileWriter(file, true).use { it.write(line) }
        } catch (e: IOException) {
            Log.w(DEFAULT_TAG, "log file not written: ${e.message}")
        }
    }
}
