/*
 * Holds a response whose data carries question and keyword string lists; both default to empty.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class IndexWarningBean(
    val msg: String = "",
    val code: Int = 0,
    val data: Warning = Warning(),
) : Serializable {

    data class Warning(
        val question: List<String> = emptyList(),
        val keyword: List<String> = emptyList()
    ) : Serializable
}
