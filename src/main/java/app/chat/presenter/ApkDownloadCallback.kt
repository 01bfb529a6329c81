package app.chat.presenter

import androidx.appcompat.app.AppCompatDelegateImpl
import app.main.StoragePaths
import net.rx.OnFileReady
import java.io.File

object ApkDownloadCallback : OnFileReady {
    override fun onFileReceived(file: File?) {
        AppCompatDelegateImpl.i.h1(StoragePaths.CLIENT_DIR + "videochat.apk")
    }
}
