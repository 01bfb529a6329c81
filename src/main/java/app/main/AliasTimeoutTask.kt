package app.main

import app.log.AppLogger
import com.meldalia.videochat2.App

class AliasTimeoutTask(private val owner: App.AliasCallback) : Runnable {
    override fun run() {
        AppLogger.logTagged("MobileChat", "超时重设alias")
        owner.callback.app.bindAlias(owner.callback.alias)
    }
}
