/*
 * Holds one shared Gson instance that callers can reuse instead of creating their own.
 */
package app.media

import com.google.gson.Gson

object JsonHelper{
    val gson = Gson()
}
