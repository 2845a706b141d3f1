package request

import java.io.File

/** Upload filePath, of media type mediaType (e.g. "image/jpeg"), as the user's photo. */
data class GetUserPhotoRequest(val token: String, val filePath: File, val mediaType: String)
