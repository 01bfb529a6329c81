/*
 * Closes the receive dialog when its countdown completes, and treats the timeout like a rejection
 * by calling the callback's cancel method, just as the reject button does.
 */
package app.ui.dialog.listener;

import com.meldalia.videochat2.view.dialog.AbsDialog;
import com.meldalia.videochat2.view.dialog.ReceiveDialog;

import net.log.AppLogger;

import io.reactivex.functions.Action;

// 计时器倒计时完成动作
public final class TimerCompleteAction implements Action {
    public final ReceiveDialog dialog;

    public TimerCompleteAction(ReceiveDialog receiveDialog) {
        this.dialog = receiveDialog;
    }

    @Override
    public final void run() {
        AppLogger.log("TimerDialog", "time :  complete");
        this.dialog.dismiss();
        // With no callback set, the timeout only closes the dialog.
        AbsDialog.DialogCallback callback = this.dialog.callback;
        if (callback != null) {
            callback.cancel();
        }
    }
}
