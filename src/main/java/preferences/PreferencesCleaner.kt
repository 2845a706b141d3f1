package preferences

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Logout step: empties the app's default preferences, where the screens keep per-user flags.
 */
object PreferencesCleaner {

    /**
     * True when the cleared preferences were written.
     */
    fun clear(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit()
}
