package request

/** The recent searches the server keeps for the token's user. */
data class RecentSearchRequest(val token: String)
