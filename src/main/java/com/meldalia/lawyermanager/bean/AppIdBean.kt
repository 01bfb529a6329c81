/*
 * Serializable, fully mutable holder for an app id, numeric code and message.
 */
package com.meldalia.lawyermanager.bean

import java.io.Serializable

data class AppIdBean(
    var appId: String? = null, var code: Int = 0, var msg: String? = null
) : Serializable
