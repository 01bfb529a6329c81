/*
 * Serializable response wrapping a mutable list of towns. Each town carries its county, code and
 * name plus a selection flag.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable
import java.util.ArrayList

data class TownBean(
    val msg: String = "",
    val code: Int = 0,
    val data: MutableList<Town> = ArrayList()
) : Serializable {
    /**
     * Only selected is a var, so a list can toggle selection while the identifying fields stay
     * fixed.
     */
    data class Town(
        val countyName: String = "",
        val townCode: String = "0",
        val townName: String = "",
        var selected: Boolean = false
    ) : Serializable
}
