package events

import analytics.AnalyticsTracker

/**
 * Hands screen-level analytics events (job application, job details) to the tracker.
 */
class AnalyticsEventsDispatcher(private val tracker: AnalyticsTracker) {

    fun dispatch(event: String, params: Map<String, Any?>) {
        tracker.track(event, params)
    }
}
