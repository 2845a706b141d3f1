package events

import analytics.AnalyticsTracker

/**
 * Analytics for push notifications.
 */
class AnalyticsNotifications(private val tracker: AnalyticsTracker) {

    /** A push message arrived; [type] is the screen it points to (empty when it names none). */
    fun onNotificationReceived(type: String) {
        tracker.track("notification_received", mapOf("type" to type))
    }
}
