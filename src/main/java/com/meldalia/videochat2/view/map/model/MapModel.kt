package com.meldalia.videochat2.view.map.model

import android.content.res.Resources
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser

/** The areas of a map, each a named path in the map's own coordinates. */
class MapModel(val childMapModelList: List<ChildMapModel>) {

    /** The box holding every area; empty when there are none. */
    val bounds = RectF().apply {
        for (child in childMapModelList) union(child.bounds)
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        /** Reads every `<path android:name android:pathData>` of a vector drawable as one area. */
        @JvmStatic
        fun fromVector(resources: Resources, id: Int): MapModel {
            val children = ArrayList<ChildMapModel>()
            val parser = resources.getXml(id)
            try {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG || parser.name != "path") continue
                    val data = parser.getAttributeValue(ANDROID_NS, "pathData") ?: continue
                    val name = parser.getAttributeValue(ANDROID_NS, "name") ?: ""
                    children.add(ChildMapModel(name, PathParser.createPathFromPathData(data)))
                }
            } finally {
                parser.close()
            }
            return MapModel(children)
        }
    }
}

class ChildMapModel(val name: String, val path: Path, var isSelect: Boolean = false) {

    val bounds = RectF().also { path.computeBounds(it, true) }

    private val region = Region().also {
        it.setPath(path, Region(bounds.left.toInt(), bounds.top.toInt(), Math.ceil(bounds.right.toDouble()).toInt(), Math.ceil(bounds.bottom.toDouble()).toInt()))
    }

    fun contains(x: Float, y: Float): Boolean = region.contains(x.toInt(), y.toInt())

    override fun toString(): String = "ChildMapModel(name=$name, isSelect=$isSelect)"
}
