/*
 * Maps a FileInfo to its url string, so it can be passed wherever a plain function is expected.
 */
package app.upload

import com.meldalia.videochat2.bean.FileInfo

object UrlExtractor : (FileInfo) -> String {
    override fun invoke(fileInfo: FileInfo): String {
        return fileInfo.url
    }
}
