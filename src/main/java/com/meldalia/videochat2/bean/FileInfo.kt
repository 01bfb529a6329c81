/*
 * Pairs a file's URL with its MIME type.
 */
package com.meldalia.videochat2.bean

data class FileInfo(val url:String,val mimeType:String)
