package api

/**
 * A request the server answered with an error status (statusCode, e.g. 404) and its message. It is
 * an Exception, so it can also travel as an Rx error.
 */
open class ErrorResponse(
    val statusCode: Int,
    val errorDescription: String
) : Exception(errorDescription)
