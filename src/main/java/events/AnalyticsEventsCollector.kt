package events

import analytics.AnalyticsTracker

/**
 * Collects analytics events while a flow runs and sends them together, in order, when it ends.
 */
class AnalyticsEventsCollector(private val tracker: AnalyticsTracker) {

    private val pending = mutableListOf<Pair<String, Map<String, Any?>>>()

    @Synchronized
    fun collect(event: String, params: Map<String, Any?> = emptyMap()) {
        pending.add(event to params)
    }

    /** Sends every collected event and empties the collection; returns how many were sent. */
    fun flush(): Int {
        val events = synchronized(this) { pending.toList().also { pending.clear() } }
        events.forEach { (event, params) -> tracker.track(event, params) }
        return events.size
    }
}
