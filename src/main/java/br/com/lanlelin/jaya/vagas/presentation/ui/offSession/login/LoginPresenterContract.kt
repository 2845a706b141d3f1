package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the login screen asks of its presenter.
 */
interface LoginPresenterContract : Presenter {
    /** Asks the server which languages the account of [username] requires before login. */
    fun verifyUser(username: String)

    /** Forgets the last verified e-mail, so the same address is verified again. */
    fun clearVerifiedEmail()

    /** True for a valid e-mail that differs from the last verified one. */
    fun isANewEmailForVerify(email: String): Boolean

    /** The user-facing message for a rejected login. */
    fun loginErrorHandler(response: LoginErrorResponse?): String

    /** Checks the fields, then logs in and loads the user. [idiomIdentifier] is the chosen language, if any. */
    fun validateLogin(username: String, password: String, idiomIdentifier: Int?)
}
