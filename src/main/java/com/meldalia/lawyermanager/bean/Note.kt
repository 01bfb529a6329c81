package com.meldalia.lawyermanager.bean

import java.io.Serializable

/**
 * 记事本实体
 */
data class Note(
    val content: String?,
    val tag: Int,
    val relatedId: String?
) : Serializable
