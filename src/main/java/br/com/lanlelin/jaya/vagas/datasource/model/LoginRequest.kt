package br.com.lanlelin.jaya.vagas.datasource.model

/**
 * The credentials of a login. Callers name the user either login (login screen) or username
 * (after sign-up); both end up in username. identifier is the language chosen at login, if any.
 */
class LoginRequest(
    login: String = "",
    val password: String,
    val identifier: Int? = null,
    val username: String = login
)

/**
 * The form fields of the OAuth password grant (oauth/token) for a login. No value is null, as
 * Retrofit's @FieldMap requires: identifier is left out when absent.
 */
fun loginRequestMap(request: LoginRequest): HashMap<String, Any> =
    hashMapOf<String, Any>(
        "grant_type" to "password",
        "username" to request.username,
        "password" to request.password
    ).apply {
        request.identifier?.let { put("idioma_id", it) }
    }
