package app.main.ui

import app.event.EventMsg
import com.meldalia.videochat2.activity.VideoChatActivity
import io.reactivex.disposables.Disposable
import lib.base.bus.CallEventBus
import lib.base.core.util.RxSchedulers

/**
 * Each invoke makes a new subscription, which the caller must dispose. ofType passes only
 * EventMsg, so the consumer's cast holds.
 */
class SubscribeLambda(val activity: VideoChatActivity) : () -> Disposable {

    override fun invoke(): Disposable {
        return CallEventBus.getInstance()
                .events
                .ofType<EventMsg>(EventMsg::class.java)
                .compose(RxSchedulers.ioToMain)
                .subscribe(VideoMessageConsumer(this))
}
}
