/*
 * Wraps a response code and one text field, cont, both with defaults.
 */
package com.meldalia.videochat2.bean

data class ContBean(
    val code: Int = 0,
    val `data`: Data = Data()
) {
    data class Data(
        val cont: String = ""
    )
}
