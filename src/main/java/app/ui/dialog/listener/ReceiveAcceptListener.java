/*
 * Handles the incoming-call accept button: it logs the tap, dismisses the receive dialog, then
 * calls the callback's confirm method if a callback exists.
 */
package app.ui.dialog.listener;

import android.util.Log;
import android.view.View;

import com.meldalia.videochat2.view.dialog.AbsDialog;
import com.meldalia.videochat2.view.dialog.ReceiveDialog;

// 接听按钮监听器
public final class ReceiveAcceptListener implements View.OnClickListener {
    public final ReceiveDialog dialog;

    public ReceiveAcceptListener(ReceiveDialog receiveDialog) {
        this.dialog = receiveDialog;
    }

    @Override
    public final void onClick(View view) {
        Log.d("ReceiveDialog", "accept");
        this.dialog.dismiss();
        // A null callback means the click only closes the dialog; confirm runs after dismissal.
        AbsDialog.DialogCallback callback = this.dialog.callback;
        if (callback != null) {
            callback.confirm();
        }
    }

}
