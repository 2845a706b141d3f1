package events

import tracking.AnalyticsTools

/**
 * Logs an analytics event as given, straight to the analytics tools (no session tag added).
 */
class AnalyticsLogger(private val analyticsTools: AnalyticsTools) {

    fun log(event: String, params: Map<String, Any?> = emptyMap()) {
        analyticsTools.logEvent(event, params)
    }
}
