package br.com.lanlelin.jaya.vagas.presentation.ui.offSession

import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginValidationContract

/**
 * What the screens before login ask of their presenter.
 */
interface OffSessionContract : Presenter {
    /**
     * Gets the token used before login (OAuth2 client_credentials) and stores it.
     */
    fun generateOffToken(onSuccess: (Session) -> Unit, onFailed: () -> Unit, onError: (Throwable) -> Unit)

    /**
     * Loads the logged user's data.
     */
    fun getUser(onSuccess: (UserData) -> Unit, onFailed: () -> Unit, onError: (Throwable) -> Unit)

    /**
     * Logs in and stores the session. onUserFailed gets the reason the server gave for refusing
     * the user.
     */
    fun login(
        loginRequest: LoginRequest,
        onSuccess: (Session) -> Unit,
        onUserFailed: (LoginErrorResponse) -> Unit,
        onFailed: () -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Asks whether the user name needs a language choice before login; the answer goes to listener.
     */
    fun verifyUser(username: String, listener: LoginValidationContract)
}
