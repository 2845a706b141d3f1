package app.session

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Small object store: each value is kept as JSON (Gson) under its key in a private
 * SharedPreferences file. Values are stored by content, so a value saved as one class can be read
 * back as another class with the same fields.
 */
class Persistence(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * The value stored under key, or null when there is none or it can't be read as type.
     */
    fun <T> retrieve(key: String, type: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Stores value under key; a null value removes the key. True when the change was written.
     */
    fun <T> save(key: String, value: T?): Boolean {
        if (value == null) {
            return delete(key)
        }
        return preferences.edit().putString(key, gson.toJson(value)).commit()
    }

    /**
     * Removes key. True when the key is gone afterwards, so also when it was never there.
     */
    fun delete(key: String): Boolean {
        if (!preferences.contains(key)) {
            return true
        }
        return preferences.edit().remove(key).commit()
    }

    private companion object {
        const val FILE_NAME = "vagas_persistence"
    }
}
