/*
 * Holds fixed tables from integer codes to display labels for adoption, satisfaction, law-question
 * and chat-type codes. The extension functions in BeanStateMapKt read them.
 */
package com.meldalia.videochat2.bean

import android.util.ArrayMap

object BeanStateMap {

    val adoption = ArrayMap<Int, String>(4).apply {
        set(1, "采纳")
        set(2, "部分采纳")
        set(3, "不采纳")
    }


    val satisfaction = ArrayMap<Int, String>(4).apply {
        set(1, "满意")
        set(2, "一般")
        set(3, "不满意")
    }


    /**
     * Code 0 maps to an empty label, so it reads the same as a code with no entry.
     */
    val lawQuestion = ArrayMap<Int, String>(4).apply {
        set(0, "")
        set(1, "正常咨询")
        set(2, "非法律问题")
        set(3, "重复咨询")
    }


    val chatType = ArrayMap<Int, String>(4).apply {
        set(1, "视频咨询")
        set(2, "语音咨询")
    }
}
