package net.http

import com.lzy.okgo.OkGo

/**
 * Access to OkGo's shared instance: App sets its context, OkHttpClient, cache mode, retry count
 * and common headers here, and every request is sent with them.
 */
class HttpClientManager private constructor() {
    object Holder {
        @JvmField
        val INSTANCE: OkGo = OkGo.getInstance()
    }
}
