package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/**
 * An OAuth token from oauth/token: the user's session after a login, or the app's off-session
 * token (client_credentials) before one. token() is the Authorization header value.
 *
 * Both are stored as JSON by field, under the class name: OffSession adds no field of its own, so
 * a token saved as a Session reads back as an OffSession and the other way round.
 */
open class Session(
    @Json(name = "access_token") val accessToken: String = "",
    @Json(name = "token_type") val tokenType: String = "Bearer",
    @Json(name = "expires_in") val expiresIn: Long = 0,
    @Json(name = "refresh_token") val refreshToken: String? = null
) {
    fun token(): String = "Bearer $accessToken"

    /** The off-session token, kept apart from the logged user's Session. */
    class OffSession(
        accessToken: String = "",
        tokenType: String = "Bearer",
        expiresIn: Long = 0,
        refreshToken: String? = null
    ) : Session(accessToken, tokenType, expiresIn, refreshToken)
}
