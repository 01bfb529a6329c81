package com.meldalia.videochat2.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs: inflates bindLayout(), then runs initDialog() once the view exists.
 * Subclasses report button presses to callback.
 */
abstract class AbsDialog : DialogFragment() {

    @JvmField
    var callback: DialogCallback? = null

    private var rootView: View? = null

    @LayoutRes
    abstract fun bindLayout(): Int

    abstract fun initDialog()

    /** Theme for the dialog window; 0 keeps the default dialog theme. */
    open fun setDialogStyle(): Int = 0

    /** Lets a subclass size and place the window before it is shown. */
    open fun setAttribute(params: WindowManager.LayoutParams) {}

    fun setDialogCallback(callback: DialogCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, setDialogStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(bindLayout(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val params = window.attributes
        setAttribute(params)
        window.attributes = params
    }

    fun <T : View> getView(@IdRes id: Int): T = rootView!!.findViewById(id)

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    /** Reads an argument by key; null when there are no arguments or the key is missing. */
    fun autoWired(key: String): Any? = arguments?.get(key)

    interface DialogCallback {
        fun confirm()
        fun cancel()
    }
}
