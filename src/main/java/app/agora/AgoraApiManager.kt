package app.agora

import android.content.Context
import app.main.StoragePaths
import io.agora.AgoraAPIOnlySignal

/**
 * The one holder of the signalling SDK. init may run again with a newly fetched app id; the SDK
 * instance, and the callback set on it, carry over.
 */
class AgoraApiManager private constructor() {

    lateinit var api: AgoraAPIOnlySignal

    /** The app id fetched from the server (StoragePaths.APP_KEY), also used to log in. */
    val appId: String
        get() = StoragePaths.APP_KEY

    fun init(context: Context, appId: String) {
        api = AgoraAPIOnlySignal.getInstance(context.applicationContext, appId)
    }

    companion object {
        private val INSTANCE = AgoraApiManager()

        @JvmStatic
        fun getInstance(): AgoraApiManager = INSTANCE
    }
}
