/*
 * Lets the user change their password. Every edit in the three fields re-runs one check that
 * enables the confirm button. Both the button and the keyboard's done action send the old and new
 * passwords through confirmChangePassword, and the result goes to PwdChangeCallback.
 */
package com.meldalia.videochat2.activity.mine

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ext.toJson
import app.main.ApiConfig
import app.main.ui.ThrowableConsumer
import app.mine.settings.PwdChangeCallback
import app.prefs.SpUtils
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.bean.SimpleBean
import com.meldalia.videochat2.bean.user
import net.rx.HttpApi
import net.log.AppLogger
import me.leon.devsuit.widget.SimpleTextWatcher

class PwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.meldalia.videochat2.tongxiang.R.layout.acty_change_pwd)
        // Stored password that the old-password field is compared with; empty when none is saved.
        val savedPwd = SpUtils.getDefault().prefs.getString("password", "")
        findViewById<ImageView>(com.meldalia.videochat2.tongxiang.R.id.ivBack).setOnClickListener { finish() }
        findViewById<Button>(com.meldalia.videochat2.tongxiang.R.id.btnConfirm).setOnClickListener { confirmChangePassword() }
        // Enables confirm only when four things hold after trimming: the old field matches the
        // saved password, both new fields match, the new password differs from the saved one, and
        // it has at least 6 characters. Example: saved "abc123", old "abc123", new and repeat
        // "qwerty1" enables it; new "abc12" does not.
        val checkInput: (Editable?) -> Unit = {
            val oldPwdStr = oldPassword
            val pwdStr = newPassword
            val pwdAgainStr = findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etPwdAgain).text.toString().trim()
            findViewById<Button>(com.meldalia.videochat2.tongxiang.R.id.btnConfirm).isEnabled =
                savedPwd == oldPwdStr &&pwdStr == pwdAgainStr&&savedPwd!=pwdStr && pwdStr.length > 5  }
        // One watcher serves all three fields, so editing any of them re-checks the whole form.
        val sw = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkInput(s)
            }
        }
        findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etOldPwd).addTextChangedListener(sw)
        findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etPwd).addTextChangedListener(sw)
        findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etPwdAgain).addTextChangedListener(sw)
        findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etPwdAgain).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    AppLogger.log("IME_ACTION_DONE")
                    // Relies on the button's enabled state, so the done key cannot submit input
                    // the check rejects.
                    if(findViewById<Button>(com.meldalia.videochat2.tongxiang.R.id.btnConfirm).isEnabled) confirmChangePassword()
                }
                // Returning true marks every editor action as handled, not only done.
                return true
            } })
    }


    private val oldPassword: String
        get() = findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etOldPwd).text.toString().trim()
    val newPassword: String
        get() = findViewById<EditText>(com.meldalia.videochat2.tongxiang.R.id.etPwd).text.toString().trim()

    /**
     * Sends the trimmed old and new passwords; PwdChangeCallback and ThrowableConsumer
     * handle the result and errors.
     */
    fun confirmChangePassword() {
        // Reads both fields at send time; the body also carries the current user's id as lawyerId.
        val oldPwd = oldPassword
        val newPwd = newPassword
        HttpApi.postJsonObservable(
            ApiConfig.changePasswordUrl,
            // request body built from the parameter map
            hashMapOf(
                    "lawyerId" to user()?.id,
                    "oldPassword" to oldPwd,
                    "newPassword" to newPwd
                ).toJson(), SimpleBean::class.java
        ).subscribe(PwdChangeCallback(this), ThrowableConsumer)
    }
}
