/*
 * Runnable that logs an alias-reset timeout, then invokes the action with zero.
 */
package app.main

import net.log.AppLogger
import com.meldalia.videochat2.App

class AliasTimeoutTask(private val action: (Long) -> Unit) : Runnable {
    override fun run() {
        AppLogger.log("MobileChat", "超时重设alias")
        action(0L)
    }
}
