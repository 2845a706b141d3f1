/*
 * Drives the login screen: it checks the typed credentials, sends a login request through the
 * inherited login helper, then fetches the user and tells the attached view to open home or show
 * an error. Before login, a trimmed e-mail is passed to the inherited verifyUser, and
 * hasIdiomsToChoose stores a language requirement and list in the shared idioms view model. The
 * last verified address is kept so the view can ask whether a typed address is new. onTakeView
 * must run before callbacks can reach the view; after detachView, each view call is skipped
 * through the safe calls.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import android.text.TextUtils

import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.IdiomsVerifyResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorMessage
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.EmailValidator
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages

class LoginPresenter(userRepository: AuthRepository, val idiomsViewModel: IdiomsViewModel) : OffSessionPresenter(userRepository), LoginPresenterContract, LoginValidationContract {
    private var viewLogin: LoginView? = null
    /**
     * Last trimmed address sent for verification; empty means none, so any valid address counts as
     * new.
     */
    private var verifiedEmail = ""

    // Retries the login when the request failed
    private val failedLoginRequestListener = object : AlertListener {
        override fun onRetry() {
            viewLogin?.executeLogin()
        }
    }

    override fun verifyUser(username: String) {
        verifiedEmail = username.trim()
        verifyUser(verifiedEmail, this)
    }

    override fun clearVerifiedEmail() {
        idiomsViewModel.isRequired = false
        verifiedEmail = ""
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // Throws ClassCastException if the attached view is not a LoginView.
        viewLogin = view as LoginView
    }

    override fun detachView() {
        viewLogin = null
        super.detachView()
    }

    override fun hasIdiomsToChoose(idiomsVerifyResponse: IdiomsVerifyResponse) {
        // Throws NullPointerException if the response has no requiredLanguage.
        idiomsViewModel.isRequired = idiomsVerifyResponse.requiredLanguage!!
        idiomsViewModel.setIdiomList(idiomsVerifyResponse.idiomsList)
        // Extra steps only when the list is non-empty and a language is required; required with an
        // empty list goes straight to proceedLogin.
        if (!idiomsVerifyResponse.idiomsList.isEmpty() && idiomsViewModel.isRequired) viewLogin?.loginNeedMoreSteps() else viewLogin?.proceedLogin()
    }

    override fun idiomRequestErrorHandler() {
        idiomsViewModel.isRequired = false
        verifiedEmail = ""
        viewLogin?.unverifiedUser()
    }

    override fun isANewEmailForVerify(email: String): Boolean {
        return EmailValidator.isValidEmail(email) && email.trim() != verifiedEmail.trim()
    }

    override fun loginErrorHandler(response: LoginErrorResponse?): String {
        var messageError = ""
        // The first comma-separated entry that maps to a known message wins, and later entries are
        // not checked; for "a, b" where only "b" matches, b's message is returned. A null
        // response, null description or no match gives the default text.
        val errorList = response?.description?.split(",")
        if (errorList != null) {
            for (error in errorList) {
                if (messageError.length == 0) messageError = checkErrorResponseKey(error.trim())
            }
        }
        if (messageError.length == 0) {
            messageError = "E-mail, usuário ou senha inválidos. Tente novamente."
        }
        return messageError
    }

    override fun proceedLogin() {
        viewLogin?.proceedLogin()
    }
    // STEP VALIDATE LOGIN

    override fun validateLogin(username: String, password: String, idiomIdentifier: Int?) {
        var cancel = false
        var focusView = 0
        // Both empty shows the user error and focuses index 0; only an empty password focuses
        // index 1.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            viewLogin?.buildUserError()
            cancel = true
        } else {
            if (TextUtils.isEmpty(username)) {
                viewLogin?.buildUserError()
                cancel = true
            }
            if (TextUtils.isEmpty(password)) {
                focusView = 1
                cancel = true
            }
        }
        if (cancel) {
            viewLogin?.setFocusView(focusView)
        } else {
            viewLogin?.showLoading()
            // The callbacks run in this order: success continues to fetching the user, an error
            // response shows a field message, a failure shows a retry alert and an error shows a
            // generic alert.
            login(
                LoginRequest(login = username, password = password, identifier = idiomIdentifier),
                { continueLogin() },
                { response -> failedUserLogin(response) },
                { failedLogin() },
                { errorLogin() }
            )
        }
    }

    private fun continueLogin() {
        // The flag is set before the user is fetched, so it holds whether or not that fetch
        // succeeds.
        VagasApplication.showsCurriculum = true
        // Both failure callbacks of getUser end in the same generic alert.
        getUser({ successUser() }, { failedUser() }, { failedUser() })
    }

    private fun failedUserLogin(response: LoginErrorResponse?) {
        val userMessage = loginErrorHandler(response)
        viewLogin?.invalidUser(userMessage)
        viewLogin?.hideLoading()
    }

    private fun failedLogin() {
        viewLogin?.hideLoading()
        viewLogin?.showErrorAlert(failedLoginRequestListener, RequestErrorMessages.ERROR_REQUEST)
    }

    private fun failedUser() {
        viewLogin?.hideLoading()
        viewLogin?.showAlert(null, ErrorMessages.ERROR_GENERIC)
    }

    private fun successUser() {
        // Loading is hidden only after the layout is finished and home is opened.
        viewLogin?.finishLayout()
        viewLogin?.openHomeView()
        viewLogin?.hideLoading()
    }

    private fun errorLogin() {
        viewLogin?.hideLoading()
        viewLogin?.showAlert(null, ErrorMessages.ERROR_GENERIC)
    }

    private fun checkErrorResponseKey(key: String): String {
        var error = ""
        // The order of these checks decides which message is used when a key matches more than one
        // entry.
        if (LoginErrorMessage.DUPLICATED_EMAIL.errorKey.contains(key)) {
            error = LoginErrorMessage.DUPLICATED_EMAIL.message
        } else if (LoginErrorMessage.INCOMPLETE_PROFILE.errorKey.contains(key)) {
            error = LoginErrorMessage.INCOMPLETE_PROFILE.message
        } else if (LoginErrorMessage.UNAVAILABLE_SERVICE.errorKey.contains(key)) {
            error = LoginErrorMessage.UNAVAILABLE_SERVICE.message
        } else if (LoginErrorMessage.EXPIRED_PASSWORD.errorKey.contains(key)) {
            error = LoginErrorMessage.EXPIRED_PASSWORD.message
        }
        return error
    }
}
