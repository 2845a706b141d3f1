package analytics

import events.AnalyticsEventsDispatcher
import mappers.CustomElement

/**
 * Analytics for applying to a job: one event when the application is accepted, one when it fails, with the job's
 * parameters and, on failure, the error's.
 */
class JobApplicationAnalyticsEvents(private val dispatcher: AnalyticsEventsDispatcher) {

    fun onJobApplicationSuccessResponse(element: CustomElement) {
        dispatcher.dispatch(EVENT_SUCCESS, element.params)
    }

    fun onJobApplicationFailedResponse(element: CustomElement, errorElement: CustomElement) {
        dispatcher.dispatch(EVENT_FAILED, element.params + errorElement.params)
    }

    private companion object {
        const val EVENT_SUCCESS = "job_application_success"
        const val EVENT_FAILED = "job_application_failed"
    }
}
