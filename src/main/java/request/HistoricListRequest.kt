package request

/** One page of the application history of userId. */
data class HistoricListRequest(val token: String, val userId: Int, val page: Int)
