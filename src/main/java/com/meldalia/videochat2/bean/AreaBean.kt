/*
 * Pairs an area name with a mutable boolean state that starts false; Serializable.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class AreaBean(
    val name: String,
    var state: Boolean = false
) : Serializable
