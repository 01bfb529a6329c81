/*
 * Handles the choose dialog's cancel button: it dismisses the dialog first, then calls the
 * callback's cancel method when a callback is set.
 */
package app.ui.dialog.listener;

import android.view.View;

import com.meldalia.videochat2.view.dialog.AbsDialog;
import com.meldalia.videochat2.view.dialog.ChooseDialog;

//取消按钮监听器
public final class ChooseCancelListener implements View.OnClickListener {
    public final ChooseDialog dialog;

    public ChooseCancelListener(ChooseDialog chooseDialog) {
        this.dialog = chooseDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Read after dismissal, so the callback runs with the dialog already closed; with no
        // callback, the click only closes it.
        AbsDialog.DialogCallback callback = this.dialog.callback;
        if (callback != null) {
            callback.cancel();
        }
    }

}
