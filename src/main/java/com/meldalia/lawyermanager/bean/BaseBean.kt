/*
 * Serializable read-only pair of a numeric code and a message, both defaulted.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class BaseBean(
    val code: Int = 0, val msg: String = ""
) : Serializable
