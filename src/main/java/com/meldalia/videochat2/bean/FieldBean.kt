/*
 * Holds a business-field list response: code, message and id/name pairs, with the list empty by
 * default.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

/**
 * 业务领域
 * */
data class FieldBean(
    val msg: String = "",
    val code: Int = 0,
    val data: List<Filed> = arrayListOf(),
) : Serializable {

    data class Filed(
        val id: Int = 0,
        val name: String = "",
    ) : Serializable
}
