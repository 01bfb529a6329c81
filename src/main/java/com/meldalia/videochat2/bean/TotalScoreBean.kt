/*
 * Serializable holder for a response code, message and a total score kept as text.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class TotalScoreBean(
    val code: Int? = 0,
    val scoreTotal: String = "0",
    val msg: String? = ""
) : Serializable
