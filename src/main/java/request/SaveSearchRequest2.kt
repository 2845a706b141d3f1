package request

import okhttp3.RequestBody

/** Save a search; saveSearchRequest is the JSON body (SaveSearchRequest.request). */
data class SaveSearchRequest2(val token: String, val saveSearchRequest: RequestBody)
