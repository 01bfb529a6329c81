/*
 * Maps an Int code to its BeanStateMap label, returning an empty string when the code has no
 * entry; for example, 5.toChatType() gives "".
 */
@file:JvmName("BeanStateMapKt")

package com.meldalia.videochat2.bean

fun Int.toLawQuestion(): String {
    return BeanStateMap.lawQuestion[this] ?: ""
}

fun Int.toChatType(): String {
    return BeanStateMap.chatType[this] ?: ""
}

fun Int.toAdoption(): String {
    return BeanStateMap.adoption[this] ?: ""
}

fun Int.toSatisfaction(): String {
    return BeanStateMap.satisfaction[this] ?: ""
}
