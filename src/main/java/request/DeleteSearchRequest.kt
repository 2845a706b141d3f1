package request

/** Delete the saved search savedSearchId. */
data class DeleteSearchRequest(val token: String, val savedSearchId: Int)
