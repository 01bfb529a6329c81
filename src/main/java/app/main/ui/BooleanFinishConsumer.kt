/*
 * Logs each Boolean received and finishes the owner's activity when it is false; a null value
 * throws.
 */
package app.main.ui

import io.reactivex.functions.Consumer
import net.log.AppLogger

class BooleanFinishConsumer(val owner: SubscribeLambda) : Consumer<Boolean?> {
    override fun accept(value: Boolean?) {
        AppLogger.log("RxBus2 Boolean", "" + value)
        if (!value!!)
            owner.activity.finish()
    }
}
