package request

/** The history card of userId. */
data class HistoricRequest(val token: String, val userId: Int)
