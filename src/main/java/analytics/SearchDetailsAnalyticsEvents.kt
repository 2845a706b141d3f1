package analytics

import events.AnalyticsEventsDispatcher
import mappers.CustomElement

/**
 * Analytics for the job details screen.
 */
class SearchDetailsAnalyticsEvents(private val dispatcher: AnalyticsEventsDispatcher) {

    /** The details of a job were shown; [element] carries the job's parameters (JobMapper.jobToCustomElement). */
    fun onJobDetailsView(element: CustomElement) {
        dispatcher.dispatch("job_details_view", element.params)
    }
}
