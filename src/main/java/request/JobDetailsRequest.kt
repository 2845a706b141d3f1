package request

/** The details of jobId; isJobClosed also finds it when it is expired or suspended. */
data class JobDetailsRequest(val token: String, val jobId: Int, val isJobClosed: Boolean)
