/*
 * Shows a list of image paths as swipeable pages, each a PhotoFragment that receives its path
 * under the "image" argument. start packs the start position and the list into the intent, and
 * onCreate reads them back to set up the pager. A caption counts pages down from the list size.
 * The adapter records each page fragment by position, so the rotate button can find the page on
 * screen and rotate its bitmap by 90 degrees.
 */
package com.meldalia.videochat2.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import app.main.ui.PhotoFragment

import com.github.chrisbanes.photoview.PhotoView
import com.meldalia.videochat2.tongxiang.R

import androidx.fragment.app.FragmentStatePagerAdapter

class GalleryActivity : BaseActivity() {
    private var viewCache: HashMap<Int?, View?>? = null

    /**
     * onPageSelected keeps this in step with the pager; the rotate action uses it to pick the
     * fragment.
     */
    var currentPosition = 0
    /**
     * Caches findViewById results by id. A failed lookup is stored as null, so it is simply tried
     * again on the next call.
     */
    fun <T : View?> findCachedView(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131492897)

        val position = intent.getIntExtra("position", -1)
        currentPosition = position
        val images = intent.getStringArrayListExtra("images")

        // Counts down from the list size: with 5 images, position 0 shows 图片资料5 and position 3
        // shows 图片资料2. The "images" extra must be present, or !! throws.
        findCachedView<TextView>(R.id.tv_image_info).text = "图片资料${images!!.size - position}"

        findCachedView<ViewPager>(R.id.vp).apply {
            ImagePagerAdapter(supportFragmentManager, images).apply {
                adapter = this
                currentItem = position
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        findCachedView<TextView>(R.id.tv_image_info).text =
                            "图片资料${images.size - position}"
                        currentPosition = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }

        }
        findCachedView<TextView>(R.id.btn_rotate).setOnClickListener(ToolbarClickListener(0, this))
        findCachedView<TextView>(R.id.btn_close).setOnClickListener(ToolbarClickListener(1, this))

    }

    /**
     * action 0 rotates the current page and 1 closes the gallery; any other value does nothing.
     * target must be a GalleryActivity, because both branches cast it.
     */
    class ToolbarClickListener(private val action: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    val vp: ViewPager = (target as GalleryActivity).findCachedView(R.id.vp)
                    val pagerAdapter = vp.adapter as ImagePagerAdapter
                    // The fragment at currentPosition must already be recorded in fragments, or
                    // casting the null lookup fails.
                    val  photoFragment = target.currentPosition.let {
                        pagerAdapter.fragments[it]
                    } as PhotoFragment

                    // Nothing happens while the page has no drawable. Otherwise the displayed
                    // bitmap is rotated and set back, so each tap adds another 90 degrees. The
                    // drawable must be a BitmapDrawable for the cast to succeed.
                    if (photoFragment.requireView().findViewById<PhotoView>(R.id.photo_view).drawable != null ) {
                        photoFragment.requireView().findViewById<PhotoView>(R.id.photo_view).apply {
                            setImageBitmap(photoFragment.rotateBitmap((photoFragment.requireView().findViewById<PhotoView>(R.id.photo_view).drawable as BitmapDrawable).bitmap,90))
                        }
                    }
                }
                1 -> {
                    (target as GalleryActivity).finish()
                }
            }
        }
    }

    class ImagePagerAdapter(
        fm: FragmentManager,
        mPaths: ArrayList<String>
    ) : FragmentStatePagerAdapter(fm) {
        @JvmField
        val paths: ArrayList<String> = mPaths

        @JvmField
        val fragments: HashMap<Int, Fragment> = HashMap()
        override fun getCount(): Int {
            return paths.size
        }

        /**
         * Each new page gets its path and is recorded in fragments, replacing any older entry at
         * the same position.
         */
        override fun getItem(position: Int): Fragment = PhotoFragment().also {
            it.arguments = Bundle().apply { putString("image", paths[position]) }
            fragments[position] = it
        }

        // A restored page comes back without getItem, so it is recorded here too.
        override fun instantiateItem(container: ViewGroup, position: Int) =
            super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }



    companion object {
        @JvmStatic
        fun start(ctx: Context, position: Int, list: ArrayList<String>) {
            ctx.startActivity(Intent(ctx, GalleryActivity::class.java).apply {
                putExtra("position", position)
                putStringArrayListExtra("images", list)
            })
        }
    }
}
