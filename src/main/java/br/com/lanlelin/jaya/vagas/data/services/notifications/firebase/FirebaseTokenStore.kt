package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

import android.content.Context

/**
 * Keeps the current Firebase Cloud Messaging registration token in the app's private preferences, so it can be sent
 * to the API after login and forgotten on logout.
 */
class FirebaseTokenStore(context: Context) {

    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun saveFrmToken(token: String) {
        preferences.edit().putString(KEY_FCM_TOKEN, token).apply()
    }

    /** The stored token, or null when none was received or it was removed. */
    fun getFrmToken(): String? = preferences.getString(KEY_FCM_TOKEN, null)

    fun removeFrmToken() {
        preferences.edit().remove(KEY_FCM_TOKEN).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "firebase_token_store"
        const val KEY_FCM_TOKEN = "fcm_token"
    }
}
