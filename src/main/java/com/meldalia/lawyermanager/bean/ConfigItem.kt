/*
 * Serializable version entry carrying full and patch URLs and an MD5 string.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class ConfigItem(
    val fullUrl: String = "",
    val md5: String = "",
    val patchUrl: String = "",
    val version: String = ""
) : Serializable
