package request

/** The status timeline of the application jobApplicationId. */
data class HistoricStatusRequest(val token: String, val jobApplicationId: Int)
