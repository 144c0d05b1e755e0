package com.brarofen.android.agc

/**
 * The values of the remote configuration last fetched (see AGCInitializer); a key that was not
 * fetched gives the default.
 */
object RemoteConfigHelper {
    private val values = HashMap<String, Any>()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = values[key]?.toString() ?: defValue

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = values[key]?.toString()?.toIntOrNull() ?: defValue

    /** a value that holds a JSON array of strings */
    @JvmStatic
    fun getStrArray(key: String): Array<String>? {
        val json = values[key]?.toString() ?: return null
        return runCatching {
            val array = org.json.JSONArray(json)
            Array(array.length()) { array.getString(it) }
        }.getOrNull()
    }

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = values[key]?.toString()?.toLongOrNull() ?: defValue

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean =
        values[key]?.toString()?.toBooleanStrictOrNull() ?: defValue
}
