/*
 * Subscribes to the shared call-event bus. It keeps only EventMsg items and applies the common
 * transformer. Each event then goes to a VideoMessageConsumer, which holds this object so it can
 * reach the activity. Disposing the result stops delivery.
 */
package app.main.ui

import app.event.EventMsg
import com.meldalia.videochat2.activity.VideoChatActivity
import io.reactivex.disposables.Disposable
import lib.common.bus.CallEventBus
import lib.base.net.transform.ObservableCompose

class SubscribeLambda(val activity: VideoChatActivity) : () -> Disposable {

    override fun invoke(): Disposable {
        return CallEventBus.getInstance()
                .subject
                .ofType<EventMsg>(EventMsg::class.java)
                .compose(ObservableCompose.transformer)
                .subscribe(VideoMessageConsumer(this))
}
}
