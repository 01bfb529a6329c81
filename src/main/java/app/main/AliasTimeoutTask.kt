package app.main

import net.log.AppLogger
import com.meldalia.videochat2.App

class AliasTimeoutTask(private val owner: (Long) -> Unit) : Runnable {
    override fun run() {
        AppLogger.log("MobileChat", "超时重设alias")
        owner(0L)
    }
}
