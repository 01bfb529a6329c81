/*
 * Adds up the sizes of the app's internal cache, files and external cache directories, then
 * formats the total as a readable size string such as 1.20 MB.
 */
package app.chat.presenter

import android.content.Context
import android.text.format.Formatter
import com.meldalia.videochat2.App
import io.files.FileUtils

class CacheSizeHelper {
    /**
     * Takes the application instance as its context, so the helper keeps no reference to a screen.
     */
    private val context: Context = App.getInstance()
    fun getCacheSize(): String {
        var size = 0L;
        size += FileUtils.getFolderSize(context.cacheDir)
        size += FileUtils.getFolderSize(context.filesDir);
        // externalCacheDir returns null when external storage is unavailable.
        size += FileUtils.getFolderSize(context.externalCacheDir);
        return Formatter.formatFileSize(context, size);
    }

    companion object {
    }
}
