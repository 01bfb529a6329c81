/*
 * Dialog button handler that sets auto_start_alert to true, which stops AgoraCheckLambda from
 * showing its permission dialog again, then opens WhiteListActivity in a new task from the owner
 * context.
 */
package app.main.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.prefs.SpUtils
import me.leon.keeplive.WhiteListActivity

class WhiteListClickListener(private val owner: Context) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SpUtils.getDefault().prefs.edit().putBoolean("auto_start_alert", true).apply()
        owner.startActivity(Intent(owner, WhiteListActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
