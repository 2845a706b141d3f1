package analytics

import app.session.SessionManager
import tracking.AnalyticsTools

/**
 * Sends the app's analytics events, each tagged with whether the user was logged in when it happened.
 */
class AnalyticsTracker(
    private val analyticsTools: AnalyticsTools,
    private val sessionManager: SessionManager
) {

    fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        analyticsTools.logEvent(event, params + (PARAM_LOGGED_IN to sessionManager.isLogged()))
    }

    private companion object {
        const val PARAM_LOGGED_IN = "logged_in"
    }
}
