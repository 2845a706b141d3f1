package events

import analytics.AnalyticsTracker

/**
 * Carries analytics events posted from anywhere in the app to the tracker.
 */
class AnalyticsEventsBus(private val tracker: AnalyticsTracker) {

    fun post(event: String, params: Map<String, Any?> = emptyMap()) {
        tracker.track(event, params)
    }
}
