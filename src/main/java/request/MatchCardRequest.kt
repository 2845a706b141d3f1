package request

/** The recommended jobs of userId. */
data class MatchCardRequest(val token: String, val userId: Int)
