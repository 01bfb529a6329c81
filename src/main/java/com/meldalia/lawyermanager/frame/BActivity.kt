/*
 * Base activity for the screens in this package. On create it rescales the display metrics so
 * layout sizes follow a 375-unit-wide design and tints the status bar. It also collects RxJava
 * subscriptions in one CompositeDisposable, which is cleared when the activity is destroyed.
 */
package com.meldalia.lawyermanager.frame

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.data.json.StatusBarUtil
import com.meldalia.lawyermanager.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BActivity : AppCompatActivity() {

    val disposables = CompositeDisposable()

    /**
     * Runs job and registers the Disposable it returns, so onDestroy can dispose it; a null result
     * skips registration.
     */
    fun Disposable(job: () -> Disposable?) {
        disposables.add(job() ?: return)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scale the display metrics so the screen is 375 units wide
        val metrics = resources.displayMetrics
        // Example: a 1080-pixel-wide screen gives density 2.88 and densityDpi 460, so 375 dp spans
        // the full width.
        val density = metrics.widthPixels / 375f
        metrics.density = density
        metrics.densityDpi = (160 * density).toInt()
        // Setting scaledDensity to density makes sp sizes use the same factor and drops the system
        // font scale.
        metrics.scaledDensity = density
        StatusBarUtil.setColor(this, R.color.colorPrimary)
        // API 23 and above get dark status-bar icons; older versions lack that flag, so only the
        // bar colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.statusBarColor = StatusBarUtil.statusBarColor
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every registered subscription so no callback reaches a destroyed activity.
        disposables.clear()
    }

}
