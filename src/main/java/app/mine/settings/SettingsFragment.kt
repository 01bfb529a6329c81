/*
 * Fills the profile header from user() once in initData and wires each settings row to its screen;
 * when user() returns null the header keeps its layout defaults. Logout is handed to the host, so
 * this fragment must sit in a MainActivity or the cast throws.
 */
package app.mine.settings

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.main.ui.BaseFragment
import app.ui.image.GlideImageLoader
import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.activity.mine.CreditActivity
import com.meldalia.videochat2.activity.mine.PwdActivity
import com.meldalia.videochat2.activity.mine.comment.CommentActivity
import com.meldalia.videochat2.activity.mine.push.PushListActivity
import com.meldalia.videochat2.activity.mine.upload.UploadActivity
import com.meldalia.videochat2.bean.user
import com.meldalia.videochat2.tongxiang.R

/**
 * The "我的" tab: the stored lawyer's name, office and portrait, and the entries to credit,
 * password, comments, uploads, push records and logout.
 */
class SettingsFragment : BaseFragment() {
    override fun bindLayout(): Int = R.layout.fragment_settings

    override fun initData() {
        val view = requireView()
        user()?.let {
            view.findViewById<TextView>(R.id.tvName).text = it.name
            view.findViewById<TextView>(R.id.tvOffice).text = it.lawOffice
            GlideImageLoader.loadImageWithHolder(this, it.headPortrait, view.findViewById<ImageView>(R.id.ivAvatar))
        }
        view.findViewById<View>(R.id.sivCredit).setOnClickListener {
            // The score is read at tap time and sent as a string extra; with no user or no score
            // the extra is null.
            startActivity(Intent(requireContext(), CreditActivity::class.java).putExtra("score", user()?.score?.toString()))
        }
        view.findViewById<View>(R.id.sivPwd).setOnClickListener { open(PwdActivity::class.java) }
        view.findViewById<View>(R.id.sivComment).setOnClickListener { open(CommentActivity::class.java) }
        view.findViewById<View>(R.id.sivUpload).setOnClickListener { open(UploadActivity::class.java) }
        view.findViewById<View>(R.id.sivPush).setOnClickListener { open(PushListActivity::class.java) }
        view.findViewById<View>(R.id.btnLogout).setOnClickListener { (requireActivity() as MainActivity).logout() }
    }

    /**
     * Starts the given activity with no extras, from this fragment's context.
     */
    private fun open(clazz: Class<*>) {
        startActivity(Intent(requireContext(), clazz))
    }
}
