/*
 * Keeps shared SimpleDateFormat instances for dates, months, file-name stamps and display
 * timestamps; each is built once with the default locale and time zone.
 */
package app.format

import java.text.SimpleDateFormat

/**
 * 时间格式化工具
 */
object DateFormats {

    private val ymdFormat = SimpleDateFormat("yyyy-MM-dd")
    private val ymFormat = SimpleDateFormat("yyyyMM")
    val fileNameFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val hmFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val chineseDateTimeFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val dottedDateFormat = SimpleDateFormat("yyyy.MM.dd")
}
