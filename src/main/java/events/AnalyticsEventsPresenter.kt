package events

import analytics.AnalyticsTracker

/**
 * Reports which screen is presented to the user.
 */
class AnalyticsEventsPresenter(private val tracker: AnalyticsTracker) {

    fun onScreenPresented(screenName: String) {
        tracker.track("screen_view", mapOf("screen_name" to screenName))
    }
}
