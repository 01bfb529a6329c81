/*
 * Hosts three list fragments in a ViewPager linked to a TabLayout, one page for each entry in
 * titles and fragmentClasses. The two lists must stay in the same order and length. The pager
 * adapter creates each fragment when it is first needed and caches it by class in fragmentMap. The
 * tab listener uses that cache to find the page behind a newly selected tab, and calls refresh on
 * it if it implements Refreshable. A selected tab is scaled up to 1.5 and an unselected tab is
 * scaled back to 1.
 */
package com.meldalia.videochat2.activity.mine.upload

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.main.Refreshable
import app.upload.list.UploadApprovedFragment
import app.upload.list.UploadPendingFragment
import app.upload.list.UploadRejectedFragment
import com.google.android.material.tabs.TabLayout
import com.meldalia.videochat2.activity.BaseActivity
import com.meldalia.videochat2.tongxiang.R
import net.log.AppLogger
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_upload.*

/**
 * 我的 -> 图文上报
 */
class UploadActivity: BaseActivity(){

    // Entry i is the label for the page built from fragmentClasses[i].
    private val titles = arrayListOf("待审核", "审核通过", "审核拒绝")
    private val fragmentClasses = arrayListOf<Class<out Fragment>>(
        UploadPendingFragment::class.java, UploadApprovedFragment::class.java,
        UploadRejectedFragment::class.java)
    // Filled by getItem and instantiateItem. If a tab is selected before its page exists, the
    // lookup finds null, which fails the Refreshable check, so nothing is refreshed.
    private val fragmentMap = ArrayMap<Class<out Fragment>, Fragment>(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)

        ivBack.setOnClickListener { finish() }
        tvTitle.text = title

        tab.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.view as View).animate()?.scaleX(1f)?.scaleY(1f)?.start()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.view as View).animate()?.scaleX(1.5f)?.scaleY(1.5f)?.start()
                // tab.position equals the page index because setupWithViewPager builds the tabs
                // from this adapter in page order.
                val fragment = fragmentMap[fragmentClasses[tab.position]]
                if(fragment is Refreshable){
                    AppLogger.log("doBiz $fragment")
                    fragment.refresh()
                }
            }
        })

        vp.adapter = object: FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                val fragment = fragmentMap[fragmentClasses[position]]
                if(fragment != null)
                    return fragment
                // Reflection requires each listed fragment class to have a public no-argument
                // constructor.
                val newFragment = fragmentClasses[position].newInstance()
                fragmentMap[fragmentClasses[position]] = newFragment
                return newFragment
            }

            override fun getCount(): Int {
                return fragmentClasses.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // A restored page comes back without getItem, so it is cached here too.
            override fun instantiateItem(container: ViewGroup, position: Int) =
                super.instantiateItem(container, position).also { fragmentMap[fragmentClasses[position]] = it as Fragment }
        }
        // Must run after vp.adapter is set, because the tabs are built from getCount and
        // getPageTitle.
        tab.setupWithViewPager(vp)
        // 设置Tab上的标题
        titles.forEachIndexed { index, title ->
            tab.getTabAt(index)?.apply {
                // The custom header views are applied after setupWithViewPager, which builds the
                // tab set they attach to. Each header shows the matching entry from titles.
                val view = LayoutInflater.from(this@UploadActivity).inflate(R.layout.text_header, null)
                val tv = view.findViewById<TextView>(R.id.tv_header)
                tv?.text = title
                customView = view
            }
        }

        // With a limit of 3 and only 3 pages, every page is within reach of any position. Once
        // created, every fragment stays alive, so the instances cached in fragmentMap remain the
        // ones on screen.
        vp.offscreenPageLimit = titles.size
    }
}
