/*
 * Keeps the signed-in lawyer as JSON under key user in the user preferences file, reads it back,
 * and wipes it on sign-out.
 */
@file:JvmName("LawyerBeanKt")

package com.meldalia.videochat2.bean

import app.ext.parse
import app.ext.toJson
import com.blankj.utilcode.util.SPUtils

fun LawyerBean.Lawyer.save() {
    SPUtils.getInstance("user").put("user", toJson())
}

fun cleanUser() {
    SPUtils.getInstance("user").clear()
    // Also blanks jpush_alia in the default preferences file, which clearing the user file does
    // not touch.
    SPUtils.getInstance().put("jpush_alia", "")
}

/**
 * Callers must handle null when nothing usable is stored.
 */
fun user(): LawyerBean.Lawyer? = SPUtils.getInstance("user").getString("user").parse()
