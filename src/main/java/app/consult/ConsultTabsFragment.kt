/*
 * Shows two list fragments as pages of a view pager linked to a tab layout. The pager adapter
 * builds each page by reflection from its class and stores it in a class-keyed cache, which tab
 * selection reads to refresh the chosen page when that page is Refreshable. Titles and page
 * classes are matched by index, so both lists must keep the same length and order.
 */
package app.consult

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.main.Refreshable
import app.main.ui.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.meldalia.videochat2.tongxiang.R
import com.meldalia.lawyermanager.widget.MyViewPager
import androidx.fragment.app.FragmentPagerAdapter
import net.log.AppLogger

class ConsultTabsFragment : BaseFragment() {
    /**
     * Indexed in parallel with tabFragmentClasses, so tabTitles[0] titles the page built from
     * LeaveMessageFragment.
     */
    private val tabTitles = arrayListOf("留言咨询", "音视频咨询")
    private val tabFragmentClasses = arrayListOf<Class<out Fragment>>(LeaveMessageFragment::class.java, ConsultHistoryFragment::class.java)
    /**
     * A class has no entry until its page is first instantiated, through getItem or
     * instantiateItem.
     */
    private val fragmentCache = ArrayMap<Class<out Fragment>, Fragment>(4)

    override fun bindLayout(): Int {
        return R.layout.fragment_consult_tabs
    }

    override fun initData() {
        requireView().findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab grows to 1.5 times its size, and onTabUnselected scales it back
                // to 1.
                tab!!.view.animate()?.scaleX(1.5f)?.scaleY(1.5f)?.start()

                // Before a page is created the lookup yields null, which fails the Refreshable
                // check, so nothing is refreshed.
                fragmentCache[tabFragmentClasses[tab.position]].run {
                    if (this is Refreshable) {
                        AppLogger.log("doBiz $this")
                        this.refresh()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.view.animate()?.scaleX(1f)?.scaleY(1f)?.start()
            }
        })
        requireView().findViewById<MyViewPager>(R.id.vp).apply {
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // newInstance needs a public no-argument constructor on each page class, and
                    // the new fragment is cached so later lookups reuse it.
                    return fragmentCache[tabFragmentClasses[position]] ?: tabFragmentClasses[position].newInstance().apply {
                        fragmentCache[tabFragmentClasses[position]] = this
                    }
                }

                override fun getCount(): Int {
                    return tabFragmentClasses.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabTitles[position]
                }

                // A restored page comes back without getItem, so it is cached here too.
                override fun instantiateItem(container: ViewGroup, position: Int) =
                    super.instantiateItem(container, position).also { fragmentCache[tabFragmentClasses[position]] = it as Fragment }
            }
            // Rebuilds the tabs from the adapter, one per page, each titled by getPageTitle.
            requireView().findViewById<TabLayout>(R.id.tab).setupWithViewPager(this)
            // With only two pages, a limit of 3 keeps both fragments alive while the other is
            // shown.
            this.offscreenPageLimit = 3 //不销毁
        }
        // Headers go on the tabs that setupWithViewPager made.
        for (i in 0 until tabTitles.size) {
            requireView().findViewById<TabLayout>(R.id.tab).getTabAt(i)?.run {
                // Inflated without a parent, and assigned as customView so it takes the place of
                // the tab's default title display.
                val view = LayoutInflater.from(context).inflate(R.layout.order_tab_item, null)
                view.findViewById<TextView>(R.id.tv_header)?.run {
                    this.text = tabTitles[i]
                }
                customView = view
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
