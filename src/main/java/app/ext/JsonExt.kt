package app.ext

import app.data.json.GsonHolder

/**
 * Serialises this value with the shared Gson; null gives "null".
 */
fun Any?.toJson(): String = GsonHolder.gson.toJson(this)

/**
 * Reads this JSON string as T with the shared Gson; null or empty gives null.
 */
inline fun <reified T> String?.parse(): T? = if (isNullOrEmpty()) null else GsonHolder.gson.fromJson(this, T::class.java)
