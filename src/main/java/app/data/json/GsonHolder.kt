/*
 * Holds one shared Gson instance, created once with default settings.
 */
package app.data.json

import com.google.gson.Gson

object GsonHolder {
    val gson: Gson = Gson()
}
