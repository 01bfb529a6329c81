package com.meldalia.videochat2.bean

/**
 * One page of the lawyer's push records (sharePushListUrl); each record has the fields of a push
 * detail.
 */
data class PushListBean(
    val msg: String = "",
    val code: Int = 0,
    val page: Page = Page()
) {
    data class Page(
        val currPage: Int = 0,
        val list: List<PushDetailBean.Data> = listOf(),
        val totalPage: Int = 0
    )
}
