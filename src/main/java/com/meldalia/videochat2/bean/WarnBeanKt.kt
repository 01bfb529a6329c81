/*
 * Looks up a WarnBean's maps by town code. Each lookup returns null when the map is null or has no
 * entry for that code.
 */
@file:JvmName("WarnBeanKt")

package com.meldalia.videochat2.bean

fun WarnBean.getHotDatas(townCode: String): List<String>? {
    return hotQuestions?.get(townCode)
}

fun WarnBean.getKeyDatas(townCode: String): List<String>? {
    return hotWords?.get(townCode)
}
