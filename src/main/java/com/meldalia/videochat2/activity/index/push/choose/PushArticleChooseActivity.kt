/*
 * Hosts a five-tab ViewPager for picking content to share-push. Tab position indexes the parallel
 * lists titles, sourceTypes and fragmentClasses. The pager creates each fragment once and caches
 * it in fragmentMap under its class. SubmitClickListener later reads that map and sourceTypes
 * through vp.currentItem, together with the lazily read intent extras. Selecting a tab enlarges
 * its view and refreshes its fragment if that fragment is Refreshable.
 */
package com.meldalia.videochat2.activity.index.push.choose

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.meldalia.videochat2.tongxiang.R
import app.main.Refreshable
import com.meldalia.videochat2.activity.BaseActivity
import androidx.fragment.app.FragmentPagerAdapter
import a.a.a.a.index.field.push.*
import kotlinx.android.synthetic.main.activity_push_article_choose.*
import net.log.AppLogger

/**
 * 文章选择--分享推送
 */
class PushArticleChooseActivity : BaseActivity() {
    /**
     * These three lists must stay the same length and in the same order; for example, position 4
     * pairs VideoPushFragment with sourceType "3".
     */
    val titles = arrayListOf("我上传的", "法治漫画", "案例解读", "法律人说法", "光影说法")

    /**
     * 每个tab对应的数据来源sourceType, 推送时一起提交
     */
    val sourceTypes = arrayListOf("1", "2", "2", "2", "3")

    /**
     * tab和fragment的对应关系
     */
    val fragmentClasses = arrayListOf<Class<out Fragment>>(
        PushArticleChooseFragment::class.java,
        ComicPushFragment::class.java,
        CasePushFragment::class.java,
        LawTalkPushFragment::class.java,
        VideoPushFragment::class.java
    )
    /**
     * Filled by getItem and instantiateItem and read by the tab listener and SubmitClickListener;
     * a class has no entry until its page has been instantiated.
     */
    val fragmentMap = ArrayMap<Class<out Fragment>, Fragment>(titles.size)
    /**
     * Lazy, so the intent is read on first use after onCreate; it is null when the extra is
     * absent.
     */
    val areas by lazy {
        intent.getStringExtra("areas")
    }
    val areaNames by lazy {
        intent.getStringExtra("areaNames")
    }
    /**
     * Falls back to -1 when the caller passed no fieldId.
     */
    val fieldId by lazy {
        intent.getIntExtra(
            "fieldId", -1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_article_choose)
        ivBack.setOnClickListener { finish() }
        tvTitle.text = title
        btnSubmit.setOnClickListener(SubmitClickListener(this))

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}


            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.view.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.start()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab grows to 1.5x and shrinks back to 1.0x in onTabUnselected.
                tab!!.view.animate()?.scaleX(1.5f)?.scaleY(1.5f)?.start()
                // 加载数据
                val frag = fragmentMap[fragmentClasses[tab.position]]
                if (frag is Refreshable) {
                    AppLogger.log("doBiz $frag")
                    frag.refresh()
                }
            }
        })
        val pager = vp
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Reuses a cached fragment so that each class has only one instance across calls.
                var fragment = fragmentMap[fragmentClasses[position]]
                if (null == fragment) {
                    fragment = fragmentClasses[position].newInstance()
                    fragmentMap[fragmentClasses[position]] = fragment
                }
                return fragment!!
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            override fun getCount(): Int {
                // The tab count follows fragmentClasses, so titles and sourceTypes must have at
                // least as many entries.
                return fragmentClasses.size
            }

            // A restored page comes back without getItem, so it is cached here too.
            override fun instantiateItem(container: ViewGroup, position: Int) =
                super.instantiateItem(container, position).also { fragmentMap[fragmentClasses[position]] = it as Fragment }
        }
        // setupWithViewPager builds the tabs from getPageTitle, so the custom views can only be
        // attached after this call.
        tab.setupWithViewPager(pager)
        for (i in titles.indices) {
            // Replaces each tab's default view with tab_item_title showing the same title.
            val tab = tab.getTabAt(i)
            tab?.let {
                val inflate = LayoutInflater.from(this).inflate(R.layout.tab_item_title, null)
                inflate.findViewById<TextView>(R.id.tv_header)?.text = titles[i]
                it.customView = inflate
            }
        }
        // With five pages, a limit of 4 keeps every page within range of the current one, so all
        // five fragments are created and kept rather than destroyed on swipe.
        pager.offscreenPageLimit = 4
    }

}
