/*
 * A comment-entry dialog that sits along the bottom of the screen. onCreateDialog inflates an edit
 * field and a send label, and tapping send passes the typed text to the listener given through
 * setListener. onResume stretches the window across the bottom edge and then raises the soft
 * keyboard. show can be called again on the same instance because it first clears the fragment's
 * dismissed and shown flags, then adds or reshows by tag.
 */
package com.meldalia.videochat2.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.meldalia.videochat2.tongxiang.R

class CommentDialog : AppCompatDialogFragment() {
    /**
     * Set through setListener; while it is null, taps on send do nothing, and the dialog never
     * closes itself after sending.
     */
    private var dialogListener: DialogListener? = null
    override fun dismiss() {
        // Dismissing while allowing state loss lets the dialog close even after the host has saved
        // its state, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(
            activity!!,
            R.style.message_dialog
        )
        // The view is inflated with a null parent because the AlertDialog supplies the container,
        // which is why InflateParams is suppressed.
        val view: View = activity!!.layoutInflater.inflate(R.layout.dialog_comment, null)
        val comment = view.findViewById<EditText>(R.id.comment)
        val send = view.findViewById<TextView>(R.id.tvSend)
        // This only gives the field focus; the keyboard itself is requested later, in onResume.
        comment.requestFocus()
        // The raw text is sent, even when empty, and the field is not cleared afterwards.
        send.setOnClickListener { dialogListener?.send(comment.text.toString()) }
        builder.setView(view)
        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        val window = dialog!!.window
        window!!.setBackgroundDrawableResource(R.drawable.toast_view)
        val layoutParams = window.attributes
        // Bottom gravity, full width and wrapped height make the dialog sit as a bar along the
        // screen's bottom edge.
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back is what applies the edited params to the window.
        window.attributes = layoutParams
        // bring up the soft keyboard once the dialog is on screen
        val handler = Handler()
        // The 200 ms delay lets the window appear before the keyboard is requested for the comment
        // field. Context can be null if the fragment detached meanwhile.
        handler.postDelayed({
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // The field is looked up again through the dialog, so the keyboard request is skipped
            // if the dialog or view is gone.
            dialog?.findViewById<View>(R.id.comment)?.let { inputMethodManager?.showSoftInput(it, 0) }
        }, 200)
    }

    fun setListener(mListener: DialogListener?) {
        dialogListener = mListener
    }

    interface DialogListener {
        fun send(content: String)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The flags are private to the fragment base class, so they are reached by reflection;
            // if a lookup fails, the stack trace is printed and showing continues with the flags
            // unchanged.
            val cls = Class.forName("androidx.fragment.app.DialogFragment")

            //如果dialog被标记为不能显示，此处强制修改为false
            val mDismissed = cls.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
            val mShownByMe = cls.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            // With both flags cleared, an instance that was dismissed earlier can be added again.
            mShownByMe[this] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val mTransaction = manager.beginTransaction()
        val mFragment = manager.findFragmentByTag(tag)
        // If a fragment with this tag already exists, that fragment (possibly another instance) is
        // shown instead of adding this one, so one tag never holds two dialogs.
        when (mFragment) {
            null -> {
                mTransaction.add(this, tag)
                mTransaction.commit()
            }
            else -> {
                mTransaction.show(mFragment)
                mTransaction.commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
