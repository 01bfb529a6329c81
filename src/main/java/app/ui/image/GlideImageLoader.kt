/*
 * Loads images into an ImageView with Glide, choosing the Glide.with overload from whatever
 * context object the caller passes. Both methods use the same drawable as placeholder and error
 * image. loadImageWithHolder also center-crops, accepts null data and defaults to ic_holder.
 * loadImage needs an explicit placeholder and rejects context types it does not know.
 */
package app.ui.image

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meldalia.lawyermanager.R

object GlideImageLoader {

    /**
     * 加载图片,未指定默认图片时使用 ic_holder
     * @param context 上下文,ui组件,都可以
     * @param data 要加载的数据
     * @param view 承载图片的ImageView
     * @param placeHolder 默认图片
     */
    fun loadImageWithHolder(
        context: Any,
        data: Any?,
        view: ImageView,
        @DrawableRes placeHolder: Int = R.drawable.ic_holder
    ) {
        // FragmentActivity is tested before Activity because it is a subclass; checked the other
        // way round, it would take the plain Activity overload.
        when (context) {
            is FragmentActivity -> {
                // Unlike loadImage, data may be null here.
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder).centerCrop())
                    .into(view)
            }
            is Activity -> {
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder).centerCrop())
                    .into(view)
            }
            is Fragment -> {
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder).centerCrop())
                    .into(view)
            }
            else -> {
                // Every other object is cast to View. Anything that is not a View, including a
                // plain application Context, throws ClassCastException here.
                Glide.with(context as View)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder).centerCrop())
                    .into(view)
            }
        }
    }

    /**
     * 加载图片
     * @param context 上下文,ui组件,都可以
     * @param data url字符串,本地图片路径,drawable res的id都可以
     * @param view 承载图片的ImageView
     * @param placeHolder 默认图片
     */
    fun loadImage(
        context: Any,
        data: Any,
        view: ImageView,
        @DrawableRes placeHolder: Int
    ) {
        // Same FragmentActivity-before-Activity order as above. There is no centerCrop here, so
        // Glide fits the image by the ImageView's own scaleType.
        when (context) {
            is FragmentActivity -> {
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder))
                    .into(view)
            }
            is Activity -> {
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder))
                    .into(view)
            }
            is Fragment -> {
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder))
                    .into(view)
            }
            is View -> {
                // Glide ties this request to the Activity or Fragment that holds the view.
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder))
                    .into(view)
            }
            is Context -> {
                // Catches any remaining Context, such as an application or service context, which
                // the earlier branches do not match.
                Glide.with(context)
                    .load(data)
                    .apply(RequestOptions().placeholder(placeHolder).error(placeHolder))
                    .into(view)
            }
            else -> {
                // Objects of any other type end here with an explicit error rather than a cast
                // failure.
                throw IllegalArgumentException("wrong context type")
            }
        }


    }
}
