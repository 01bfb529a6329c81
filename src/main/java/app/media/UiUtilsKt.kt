/*
 * Collects UI helpers: two shared date formats, a left compound drawable setter, a builder for a
 * dated upload path from a file path, and short toasts shown from a Context or a Fragment, with
 * top-level wrappers for Java callers.
 */
package app.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.format.DateFormats
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

val chineseDateFormat = SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss")

fun TextView.setDrawableLeft(@DrawableRes resId: Int) {
    val drawable: Drawable = resources.getDrawable(resId, null)
    // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set here
    // to its minimum width and height.
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(drawable, null, null, null)
}

fun String.buildImagePath(): String {
    // For example, "/sdcard/a/b.jpg" becomes prod/mobile/lawyerneo/ plus the current time in
    // fileNameFormat plus "_b.jpg". Only the file name is kept; the directories are dropped.
    return "prod/mobile/lawyerneo/${DateFormats.fileNameFormat.format(Date())}_${File(this).name}"
}

fun Context.showToast(s: String?) {
    val toast = Toast.makeText(this, s, Toast.LENGTH_SHORT)
    toast.setText(s)
    toast.show()
}

fun Fragment.showToast(s: String?) {
    // Uses the application context. The !! throws when the fragment is not attached, because
    // context is then null.
    val toast = Toast.makeText(context!!.applicationContext, s, Toast.LENGTH_SHORT)
    toast.setText(s)
    toast.show()
}

/**
 * Both wrappers share the JVM name showToastIn. Their parameter types differ, so the two overloads
 * do not clash.
 */
@JvmName("showToastIn")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

@JvmName("showToastIn")
fun showToast(fragment: Fragment, msg: String?) = fragment.showToast(msg)
