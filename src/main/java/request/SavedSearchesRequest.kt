package request

/** The saved searches of the token's user. */
data class SavedSearchesRequest(val token: String)
