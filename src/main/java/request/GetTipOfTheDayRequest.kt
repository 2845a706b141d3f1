package request

/** The tip of the day for userId. */
data class GetTipOfTheDayRequest(val token: String, val userId: Int)
