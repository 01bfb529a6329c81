/*
 * Runs a phone-number login screen that uses an SMS verification code. Each clickable view gets a
 * ClickHandler with an integer action. The handler reads and validates the input fields, then
 * posts requests through HttpApi, and the consumers pass the results to LawyerPresenter. Two
 * LawyerView callbacks drive the screen: showMessage starts a 60-second countdown on the get-code
 * button, and onSaved opens MainActivity and closes this screen. verifyDisposable holds the
 * countdown subscription, which showMessage and onDestroy both use, and initViews asks for runtime
 * permissions before it wires up the views.
 */
package com.meldalia.videochat2.activity.login

import android.Manifest
import androidx.core.app.ActivityCompat
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.media.showToast
import app.lawyer.presenter.BaseResultConsumer
import app.lawyer.presenter.LawyerErrorConsumer
import app.lawyer.presenter.LawyerInfoConsumer
import app.lawyer.presenter.LawyerPresenter
import app.lawyer.presenter.LawyerView
import app.lawyer.presenter.RequestErrorConsumer
import app.main.ApiConfig
import app.ui.base.BasePresenter
import com.tbruyelle.rxpermissions2.RxPermissions
import cn.jpush.android.api.JPushInterface
import com.lzy.okgo.model.HttpParams
import com.meldalia.lawyermanager.bean.BaseBean
import com.meldalia.lawyermanager.frame.mvp.MvpActivity
import com.meldalia.videochat2.App
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.activity.WebActivity
import com.meldalia.videochat2.bean.LawyerBean
import com.meldalia.videochat2.bean.user
import net.log.AppLogger
import net.rx.HttpApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoginActivity : MvpActivity<LawyerPresenter, LawyerView>(), LawyerView {

    /**
     * Lazy, so the intent extra is read only when initViews first uses it. It is null when the
     * activity was started without a "phone" extra.
     */
    private val phoneExtra by lazy { this.intent.getStringExtra("phone") }

    /**
     * Maps action 0 to close, 1 and 2 to open the bundled HTML pages, 3 to request a code and 4 to
     * log in. Any other action value does nothing on click.
     */
    class ClickHandler(private val action: Int, private val activity: LoginActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    activity.finish()
                }
                1 -> {
                    WebActivity.start(activity, "file:///android_asset/lytxy.html", "律师协议")
                }
                2 -> {
                    WebActivity.start(activity, "file:///android_asset/lytysxy.html", "隐私协议")
                }
                3 -> {
                    // The pattern accepts exactly 11 digits with a leading 1 and a second digit
                    // from 3, 4, 5, 7, 8 or 9. For example, "13812345678" passes and "12812345678"
                    // fails. The input is trimmed first, so surrounding spaces are allowed.
                    if (getTrimmedAccount(activity).matches(Regex("^1[345789]\\d{9}$"))) {
                        // If the presenter is null, no request is sent and no toast is shown.
                        activity.presenter?.also {
                            HttpApi.postObservable(
                                ApiConfig.codeUrl,
                                HttpParams("mobile", getTrimmedAccount(activity)),
                                BaseBean::class.java
                            ).subscribe(
                                BaseResultConsumer(it),
                                RequestErrorConsumer(it)
                            )
                        }
                    } else {
                        showToast(activity, "手机号码不合法")
                    }
                }
                4 -> {
                    // The checks run in order and stop at the first failure, so each click shows
                    // at most one toast. isForm stays true only when every check passes.
                    var isForm = true
                    val account = activity.findViewById<EditText>(R.id.etAccount).text.toString().trim()
                    val code = activity.findViewById<EditText>(R.id.etVerifyCode).text.toString().trim()
                    if (account.isEmpty()) {
                        showToast(activity, "请输入手机号")
                        isForm = false
                    } else if (!account.matches(Regex("^1[345789]\\d{9}$"))) {
                        showToast(activity, "请输入正确的手机号码")
                        isForm = false
                    } else if (code.isEmpty()) {
                        showToast(activity, "请输入验证码")
                        isForm = false
                    } else if (!code.matches(Regex("^\\w{4,6}$"))) {
                        showToast(activity, "验证码错误")
                        isForm = false
                    } else if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                        showToast(activity, "请勾选服务协议")
                        isForm = false
                    }

                    if (isForm) {
                        activity.presenter?.also {
                            val httpParams = HttpParams("mobile", account)
                            httpParams.put("code", code)
                            // The registration id is cached on App, so JPush is queried only while
                            // it is still null. Later logins reuse the stored value.
                            if (App.registrationId == null) {
                                // 获取极光推送唯一标识
                                App.registrationId = JPushInterface.getRegistrationID(App.getInstance())
                            }
                            httpParams.put("equipmentCode", App.registrationId)   // 设备标识
                            HttpApi.postObservable(
                                ApiConfig.loginUrl,
                                httpParams,
                                LawyerBean::class.java
                            ).subscribe(
                                LawyerInfoConsumer(it),
                                LawyerErrorConsumer(it)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * NEW_TASK together with CLEAR_TOP removes activities that sit above an existing MainActivity.
     * finish() then takes the login screen off the back stack.
     */
    override fun onSaved() {
        showToast(this, "登录成功")

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        startActivity(intent)
        finish()
    }

    override fun showMessage(msg: String) {
        showToast(this, msg)

        verifyDisposable?.dispose()
        // The previous countdown is disposed first so that two subscriptions never write to the
        // same button. The code expects ticks to start at 0: tick 0 disables the button, and each
        // tick shows 60 minus the tick, so tick 5 shows "55 S". The completion handler restores
        // the colour and text and enables the button again.
        verifyDisposable = HttpApi.intervalSeconds(1, 60)
            .subscribe(
                {
                    // 发送时 秒数倒计时
                    if (it == 0L) {// 开始
                        findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled = false
                    }
                    findViewById<TextView>(R.id.tvGetVerifyCode).setTextColor(resources.getColor(R.color.primary_grey))
                    findViewById<TextView>(R.id.tvGetVerifyCode).text = "${60 - it!!} S"
                },
                ErrorConsumer.instance,
                {
                    findViewById<TextView>(R.id.tvGetVerifyCode).setTextColor(resources.getColor(R.color.primary_blue))
                    findViewById<TextView>(R.id.tvGetVerifyCode).setText(R.string.reobtain_verify_code)
                    findViewById<TextView>(R.id.tvGetVerifyCode).isEnabled = true
                }
            )
    }

    override fun createPresenter(): LawyerPresenter {
        return LawyerPresenter()
    }

    override fun initViews() {
        requestPermissions()

        findViewById<EditText>(R.id.etAccount).setText(phoneExtra)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ClickHandler(0, this))
        findViewById<TextView>(R.id.tvAgree).setOnClickListener(ClickHandler(1, this))
        findViewById<TextView>(R.id.tvAgree1).setOnClickListener(ClickHandler(2, this))
        findViewById<TextView>(R.id.tvGetVerifyCode).setOnClickListener(ClickHandler(3, this))

        val etVerifyCode = findViewById<EditText>(R.id.etVerifyCode)
        etVerifyCode.setOnFocusChangeListener { _, hasFocus ->
            val lp = findViewById<View>(R.id.vUnderLine).layoutParams
            // The underline is 2 density units thick while the field has focus and 1 unit
            // otherwise. On a screen with density 3.0 that gives 6 px or 3 px, and the value is
            // cut to an integer by toInt.
            lp.height = ((if (hasFocus) 2 else 1) * resources.displayMetrics.density).toInt()
            findViewById<View>(R.id.vUnderLine).layoutParams = lp
        }

        // Only unchecking shows the reminder. Checking the box shows nothing, and the login
        // handler checks the box state again on its own.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                showToast(this, "请勾选服务协议")
            }
        }

        findViewById<Button>(R.id.btnLogin).setOnClickListener(ClickHandler(4, this))
    }

    @SuppressLint("CheckResult")
    fun requestPermissions() {
        val rxPermission = RxPermissions(this)
        val permissions = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
        // ensure turns the single TRIGGER emission into one boolean, which is true only if every
        // listed permission is granted.
        Observable.just(RxPermissions.TRIGGER).compose(
            rxPermission.ensure(
                *permissions
            )
        )
            .subscribe({
                // A denial calls requestPermissions again while the system still prompts for one
                // of them, so the prompt repeats until each is granted or denied for good.
                if (it) {
                    AppLogger.log("RxPermissions", "All requested permissions are granted")
                    // MainActivity is started only when user() returns non-null. This screen stays
                    // open in that case because nothing here calls finish.
                    user()?.also { MainActivity.start(this) }
                } else if (permissions.any { p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p) }) {
                    requestPermissions()
                }
            })
    }

    /**
     * Holds the running countdown so that showMessage can replace it and onDestroy can stop it. It
     * stays null until the first showMessage.
     */
    private var verifyDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops further ticks from touching this activity's views after it has been
        // destroyed.
        verifyDisposable?.dispose()
    }

    companion object {

        /**
         * NEW_TASK lets a context that is not an activity launch this screen. The phone extra is
         * what phoneExtra later reads to prefill the account field.
         */
        fun start(context: Context, phone: String) {
            val starter = Intent(context, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("phone", phone)
            }
            context.startActivity(starter)
        }

        /**
         * Reads the field at the moment it is called, so action 3 calls it once to validate and
         * again to build the request.
         */
        fun getTrimmedAccount(activity: LoginActivity): String {
            return activity.findViewById<EditText>(R.id.etAccount).text.toString().trim()
        }

    }

    /**
     * A single shared instance, used as the countdown's error handler. accept does nothing with
     * the throwable it receives.
     */
    class ErrorConsumer : Consumer<Throwable> {

        companion object {
            val instance = ErrorConsumer()
        }

        override fun accept(t: Throwable?) {
        }
    }

}
