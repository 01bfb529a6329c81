/*
 * Logs each countdown tick; every item must be a Long, since any other type makes the cast throw
 * ClassCastException.
 */
package app.ui.dialog.listener;

import net.log.AppLogger;

import io.reactivex.functions.Consumer;

// 计时器倒计时消费者
public final class TimerTickConsumer implements Consumer {
    public static final TimerTickConsumer INSTANCE;

    public TimerTickConsumer() {
    }

    static
    {
        INSTANCE = new TimerTickConsumer();
    }

    @Override
    public final void accept(Object tick) {
        Long time = (Long) tick;
        AppLogger.log("TimerDialog", "time : --" + time);
    }


}
