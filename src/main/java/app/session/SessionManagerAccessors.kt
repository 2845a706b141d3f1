package app.session

import br.com.lanlelin.jaya.vagas.datasource.model.UserData

/*
 * SessionManager exposes its values as Kotlin properties and isLogged() as a function. Part of
 * the app reads them the other way round (getToken(), sessionManager.isLogged); these accessors
 * give both forms the same meaning.
 */

fun SessionManager.getTokenAuthorization(): String = tokenAuthorization

fun SessionManager.getOffTokenAuthorization(): String = offTokenAuthorization

fun SessionManager.getBasicAuthorization(): String = basicAuthorization

fun SessionManager.getDeviceWasVerified(): Boolean = deviceWasVerified

fun SessionManager.getToken(): String = token

fun SessionManager.getUser(): UserData? = user

val SessionManager.isLogged: Boolean
    get() = isLogged()
