package lib.common.bus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus. Setting instance to null drops this bus; the next getInstance makes a
 * fresh one.
 */
class CallEventBus {

    @JvmField
    val subject: PublishSubject<Any> = PublishSubject.create()

    /** Subscriptions that live as long as this bus; cleared when the bus is dropped. */
    @JvmField
    val subscriptions = CompositeDisposable()

    companion object {
        @JvmField
        var instance: CallEventBus? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): CallEventBus = instance ?: CallEventBus().also { instance = it }
    }
}
