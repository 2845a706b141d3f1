package events

import analytics.AnalyticsTracker

/**
 * Records a user action that needs no parameters (a touch, an opened screen) as an analytics event.
 */
class AnalyticsRecorder(private val tracker: AnalyticsTracker) {

    fun record(action: String) {
        tracker.track(action)
    }
}
