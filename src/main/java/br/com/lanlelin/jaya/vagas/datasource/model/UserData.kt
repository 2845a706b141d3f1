package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/**
 * The logged user (GET info). token is the user's API token; termsAcceptanceDate stays empty until
 * the user accepts the current terms of use.
 */
data class UserData(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "identidade") val identity: String? = null,
    @Json(name = "nome") val name: String? = null,
    @Json(name = "foto") var picture: String? = null,
    @Json(name = "token") val token: String = "",
    @Json(name = "curriculo_completo") val cvCompleted: Boolean? = null,
    @Json(name = "data_aceite_termos") val termsAcceptanceDate: String? = null,
    @Json(name = "email") val email: String? = null
) {
    /** The token itself, without the "Bearer "/"Token token=" prefix of the headers (token_mobile). */
    fun rawToken(): String = token

    fun termWasNotAccepted(): Boolean = termsAcceptanceDate.isNullOrBlank()
}
