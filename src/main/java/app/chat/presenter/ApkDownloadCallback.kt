/*
 * Installs the update package when a download reports its file ready, reading the fixed path
 * CLIENT_DIR plus videochat.apk rather than the file passed in.
 */
package app.chat.presenter

import com.blankj.utilcode.util.AppUtils
import app.main.StoragePaths
import net.rx.OnFileReady
import java.io.File

object ApkDownloadCallback : OnFileReady {
    override fun onFileReceived(file: File?) {
        AppUtils.installApp(StoragePaths.CLIENT_DIR + "videochat.apk")
    }
}
