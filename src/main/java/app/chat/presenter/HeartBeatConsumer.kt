/*
 * Handles each heartbeat response. On code 0 it publishes the server's online state to the shared
 * call event bus; on any other code it only logs the server message.
 */
package app.chat.presenter

import app.event.OnlineEvent
import com.meldalia.videochat2.bean.HeartBeatBean
import io.reactivex.functions.Consumer
import lib.common.bus.CallEventBus
import net.log.AppLogger

object HeartBeatConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(value: Any) {
        val resp = value as HeartBeatBean
        if (resp.code == 0) {
            AppLogger.debug("heartBeat", "heartBeat")
            // onlineState 1 becomes online = true; every other value, such as 0 or 2, becomes
            // false.
            CallEventBus.getInstance().subject.onNext(OnlineEvent(resp.onlineState == 1))
        } else {
            AppLogger.debug("heartBeat", "err ${resp.msg}")
        }
    }
}
