package request

/** The details of the recommended job jobId. */
data class RecommendationDetailsRequest(val token: String, val jobId: Int)
