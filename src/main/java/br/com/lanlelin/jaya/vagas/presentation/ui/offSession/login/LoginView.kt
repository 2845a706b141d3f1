package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionView

/**
 * The login screen. It is attached to an OffSessionPresenter, so it must be an [OffSessionView].
 */
interface LoginView : OffSessionView {
    /** Runs the login again with what the fields hold now (retry after a failed request). */
    fun executeLogin()

    /** The account requires a language choice before login. */
    fun loginNeedMoreSteps()

    fun proceedLogin()

    /** The e-mail could not be verified. */
    fun unverifiedUser()

    /** Marks the user name field as missing. */
    fun buildUserError()

    /** Moves the focus to the field with this index: 0 is the user name, 1 the password. */
    fun setFocusView(index: Int)

    /** The server rejected the credentials; [message] says why. */
    fun invalidUser(message: String)

    fun finishLayout()

    fun openHomeView()
}
