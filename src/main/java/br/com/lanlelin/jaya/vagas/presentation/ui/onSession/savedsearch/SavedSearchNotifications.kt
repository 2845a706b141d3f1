package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import android.content.Context
import android.content.SharedPreferences
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearchNotification
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * The new-results notifications received for saved searches, as the push handling stores them in
 * the private preferences file [PREFERENCES_NAME]: under [KEY_NOTIFICATIONS] a JSON list of
 * SavedSearchNotification (`[{"id": 12, "count": 3}]`), under [KEY_SOURCE] the Int origin code
 * that a search opened from those results carries.
 */
object SavedSearchNotifications {
    const val PREFERENCES_NAME = "savedSearchNotifications"
    const val KEY_NOTIFICATIONS = "notifications"
    const val KEY_SOURCE = "source"

    /**
     * The stored notifications, or null when none was stored or the stored text can't be read.
     */
    fun getSavedSearchNotificationsList(context: Context): List<SavedSearchNotification>? {
        val json = preferences(context).getString(KEY_NOTIFICATIONS, null) ?: return null
        return try {
            Gson().fromJson<List<SavedSearchNotification>>(
                json,
                object : TypeToken<List<SavedSearchNotification>>() {}.type
            )
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * The origin code for searches with new results, or null when none was stored.
     */
    fun getSavedSearchSource(context: Context): Int? {
        val preferences = preferences(context)
        return if (preferences.contains(KEY_SOURCE)) preferences.getInt(KEY_SOURCE, 0) else null
    }

    /**
     * Records that the saved search [id] found [count] new jobs (replacing an earlier count for it),
     * and the origin code the searches opened from them carry, when the message gave one.
     */
    fun add(context: Context, id: Int, count: Int, source: Int?) {
        val list = (getSavedSearchNotificationsList(context) ?: emptyList()).filter { it.id != id } +
            SavedSearchNotification(id, count)
        val editor = preferences(context).edit().putString(KEY_NOTIFICATIONS, Gson().toJson(list))
        source?.let { editor.putInt(KEY_SOURCE, it) }
        editor.apply()
    }

    /** Forgets the new results of the saved search [id] (it was opened or deleted). */
    fun remove(context: Context, id: Int) {
        val list = getSavedSearchNotificationsList(context) ?: return
        preferences(context).edit().putString(KEY_NOTIFICATIONS, Gson().toJson(list.filter { it.id != id })).apply()
    }

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
