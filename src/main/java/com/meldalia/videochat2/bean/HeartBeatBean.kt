package com.meldalia.videochat2.bean

//在线服务状态
data class HeartBeatBean(
    val msg: String = "",
    val code: Int = 0,
    val onlineState: Int = 0,
)
