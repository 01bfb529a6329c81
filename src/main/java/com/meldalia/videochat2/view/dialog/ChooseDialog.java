/*
 * Shows a confirm/cancel dialog whose title, hint text and button labels are stored by newInstance
 * in the arguments Bundle and read back in initDialog. Button clicks go to ChooseCancelListener
 * and ChooseConfirmListener, each given this dialog. show() adds the dialog through a fragment
 * transaction and then publishes FALSE on CallEventBus's subject. dismiss() publishes TRUE unless
 * setResetTimer(false) was called first, so the two events bracket the time the dialog is up.
 */
package com.meldalia.videochat2.view.dialog;

import app.ui.dialog.listener.ChooseCancelListener;
import app.ui.dialog.listener.ChooseConfirmListener;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.meldalia.videochat2.tongxiang.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.common.bus.CallEventBus;

public class ChooseDialog extends AbsDialog {

    private TextView tvTitle;

    /**
     * Defaults to true, so every dismiss publishes TRUE unless setResetTimer(false) is called
     * before it.
     */
    private boolean isResetTimer = true;

    public ChooseDialog() {
    }

    /**
     * Each text goes into the Bundle under a fixed key that initDialog reads back. A null argument
     * is stored as null and later handed on to setText.
     */
    public static ChooseDialog newInstance(String title, String content, String confirm, String cancel) {
        Bundle args = new Bundle();
        ChooseDialog dialog = new ChooseDialog();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("confirm", confirm);
        args.putString("cancel", cancel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        // The parent dismissal is requested first, and only after that is TRUE published on the
        // bus.
        super.dismiss();
        if (isResetTimer) {
            CallEventBus.getInstance().subject.onNext(Boolean.TRUE);
        }
    }

    @Override
    public int setDialogStyle() {
        return 2131821070;
    }

    @Override
    public int bindLayout() {
        return 2131492935;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initDialog() {
        View mCancelView = getView(R.id.btn_dialog_common_cancel);
        View btnConfirm = getView(R.id.btn_dialog_common_confirm);
        tvTitle = getView(R.id.tv_call_title);
        mCancelView.setOnClickListener(new ChooseCancelListener(this));
        btnConfirm.setOnClickListener(new ChooseConfirmListener(this));
        // Arguments are null only when the dialog was built with the bare constructor instead of
        // newInstance. The views then keep the texts from the layout.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");
            String confirm = getArguments().getString("confirm");
            String cancel = getArguments().getString("cancel");
            setText(R.id.tv_call_title, title);
            setText(R.id.tv_hint, content);
            setText(R.id.btn_dialog_common_cancel, cancel);
            setText(R.id.btn_dialog_common_confirm, confirm);
        }
    }

    public void setResetTimer(boolean resetTimer) {
        isResetTimer = resetTimer;
    }

    /**
     * This changes only the title. tvTitle is assigned in initDialog, so this may be called only
     * after that has run.
     */
    public void setText(@StringRes int stringRes) {
        tvTitle.setText(stringRes);
    }

    public void show(final AppCompatActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The tag is the host activity's simple class name, not this dialog's. When findFragmentByTag returns
        // non-null for it, add is skipped, but the commit still runs and the timer is still paused.
        if (manager.findFragmentByTag(activity.getClass().getSimpleName()) == null) { //add
            transaction.add(this, activity.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        CallEventBus.getInstance().subject.onNext(Boolean.FALSE);
    }
}
