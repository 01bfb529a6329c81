/*
 * Handles the incoming-call reject button: it logs the tap, dismisses the receive dialog, then
 * calls the callback's cancel method if a callback exists.
 */
package app.ui.dialog.listener;

import android.util.Log;
import android.view.View;

import com.meldalia.videochat2.view.dialog.AbsDialog;
import com.meldalia.videochat2.view.dialog.ReceiveDialog;

//拒接按钮监听器
public final class ReceiveCancelListener implements View.OnClickListener {
    public final ReceiveDialog dialog;
    public ReceiveCancelListener(ReceiveDialog receiveDialog) {
        this.dialog = receiveDialog;
    }

    @Override
    public final void onClick(View view) {
        Log.d("ReceiveDialog", "cancel");
        this.dialog.dismiss();
        // A null callback means the click only closes the dialog; cancel runs after dismissal.
        AbsDialog.DialogCallback callback = this.dialog.callback;
        if (callback != null) {
            callback.cancel();
        }
    }
}
