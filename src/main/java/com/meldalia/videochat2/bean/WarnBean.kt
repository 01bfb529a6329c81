/*
 * Response holding two maps from a town code to lists of strings: hot questions and hot words.
 */
package com.meldalia.videochat2.bean

import java.util.LinkedHashMap

data class WarnBean(
    val code: Int = 0,
    val msg: String = "",
    var hotQuestions: Map<String, List<String>>? = LinkedHashMap(),
    var hotWords: Map<String, List<String>>? = LinkedHashMap()
)
