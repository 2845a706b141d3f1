package notifications

import android.app.NotificationManager
import android.content.Context

/**
 * Logout step: removes every notification the app is showing.
 */
object NotificationCleaner {

    fun clearAllNotifications(context: Context): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            ?: return false
        manager.cancelAll()
        return true
    }
}
