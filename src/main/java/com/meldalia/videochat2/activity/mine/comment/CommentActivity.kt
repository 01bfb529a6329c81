/*
 * Shows the user's review comments in three tabs by status, each page a CommentListFragment that
 * gets its tab position as the "argument_status" argument. The pager adapter creates fragments
 * lazily and caches them by position in fragmentMap, including pages the fragment manager
 * restores. The tab listener uses that cache to refresh the selected page when it is Refreshable.
 * Tabs are linked to the pager first, then each gets a custom header view.
 */
package com.meldalia.videochat2.activity.mine.comment

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.main.Refreshable
import app.mine.review.CommentListFragment
import com.google.android.material.tabs.TabLayout
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.lawyermanager.widget.MyViewPager
import net.log.AppLogger

class CommentActivity : BaseActivity() {

    /**
     * List order sets both the page position and the status value passed to each fragment (0
     * pending, 1 approved, 2 failed), and its size is the page count.
     */
    private val statusTitles = arrayListOf("待审核", "审核通过", "审核失败")

    /**
     * Keyed by page position and filled from both getItem and instantiateItem, so a lookup finds a
     * page however it was created.
     */
    private val fragmentMap = ArrayMap<Int, Fragment>(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492910)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Undoes the 1.5× enlargement that onTabSelected applies.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.view as View).animate()?.scaleX(1f)?.scaleY(1f)?.start()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                //选中的tab文字放大
                (tab?.view as View).animate()?.scaleX(1.5f)?.scaleY(1.5f)?.start()
                // A position with no cached fragment yet gives null, so nothing is refreshed.
                val fragment = fragmentMap[tab?.position]
                if (fragment is Refreshable) {
                    AppLogger.log("doBiz ${tab?.position}")
                    fragment.refresh()
                }
            }
        })
        findViewById<MyViewPager>(R.id.vp).adapter = object : androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager) {
            // Example: position 2 with no cache entry builds a fragment with argument_status 2 and
            // stores it under key 2.
            override fun getItem(position: Int) = fragmentMap[position] ?: CommentListFragment().also {
                it.arguments = Bundle().apply { putInt("argument_status", position) }
                fragmentMap[position] = it
            }

            override fun getCount() = statusTitles.size

            override fun getPageTitle(position: Int): CharSequence? {
                return statusTitles[position]
            }

            // A restored page comes back without getItem, so it is cached here too.
            override fun instantiateItem(container: ViewGroup, position: Int) =
                super.instantiateItem(container, position).also { fragmentMap[position] = it as Fragment }
        }
        // Must run before the loop, because getTabAt only finds the tabs this call creates from
        // getCount and getPageTitle.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<MyViewPager>(R.id.vp))
        // Headers go on the tabs that setupWithViewPager made.
        val range= 0 until statusTitles.size
        for (i in range) {
            val tab = findViewById<TabLayout>(R.id.tab)
            val tabAt: TabLayout.Tab? = tab.getTabAt(i)
            if (tabAt != null) {
                val view = LayoutInflater.from(this).inflate(2131492998, null)
                view.findViewById<TextView>(R.id.tv_header)?.text = statusTitles[i]
                tabAt.customView = view
            }
        }
        // With three pages, a limit of 3 keeps every page inside the retained range.
        findViewById<MyViewPager>(R.id.vp).offscreenPageLimit = 3
    }
}
