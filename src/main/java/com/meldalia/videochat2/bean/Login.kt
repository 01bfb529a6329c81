/*
 * Serializable login reply carrying a code, message and optional TChatUser.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

data class Login(
    val code:Int = 0,
    val msg:String = "",
    val tChatUser:TChatUser? = TChatUser()
):Serializable
