package tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's low-level analytics sender: turns an event name and its parameters into what Firebase Analytics accepts
 * and logs it.
 */
class AnalyticsTools(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(name: String, params: Map<String, Any?>) {
        firebaseAnalytics.logEvent(eventName(name), toBundle(params))
    }

    /**
     * Firebase names take letters, digits and underscores, start with a letter and have at most 40 characters:
     * "Job Application-Success" becomes "job_application_success".
     */
    fun eventName(raw: String): String {
        val cleaned = raw.trim().lowercase().replace(Regex("[^a-z0-9_]+"), "_").trim('_')
        val name = if (cleaned.firstOrNull()?.isLetter() == true) cleaned else "event_$cleaned"
        return name.take(MAX_NAME_LENGTH).trimEnd('_')
    }

    /**
     * Numbers and booleans keep their type (booleans as 0/1 longs, as Firebase has no boolean parameter); everything
     * else is sent as text cut to Firebase's 100-character limit. Null values are left out.
     */
    fun toBundle(params: Map<String, Any?>): Bundle = Bundle().apply {
        params.forEach { (key, value) ->
            val name = eventName(key)
            when (value) {
                null -> Unit
                is Int -> putLong(name, value.toLong())
                is Long -> putLong(name, value)
                is Float -> putDouble(name, value.toDouble())
                is Double -> putDouble(name, value)
                is Boolean -> putLong(name, if (value) 1L else 0L)
                else -> putString(name, value.toString().take(MAX_VALUE_LENGTH))
            }
        }
    }

    private companion object {
        const val MAX_NAME_LENGTH = 40
        const val MAX_VALUE_LENGTH = 100
    }
}
