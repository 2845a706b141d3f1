/*
 * Runs the sign-up screen: it sends a registration, then logs in with the same credentials and
 * loads the user before opening the home view. It also fetches document types and countries in
 * parallel to fill the form. register() stores the request and credentials, askForRegister() sends
 * it, and RegisterResponseObserver branches on the response: 2xx leads to login and user loading,
 * 422 maps validation errors to field messages, 401 refreshes the off-session token and registers
 * again, and any other code shows a retry alert. The stored request must exist before any send,
 * and zipDisposable is cleared in detachView.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register

import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.DocumentsAndCountries
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterError
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.domain.services.SchedulersProvider
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorUtils
import errors.RequestErrorMessages
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.java.KoinJavaComponent
import retrofit2.Response

class RegisterPresenter(
    private val userRepository: AuthRepository,
    private val errorUtils: ErrorUtils
) : OffSessionPresenter(userRepository), RegisterContract {

    /**
     * Set by onTakeView or setViewRegister; while it is null, every view call through ?. is
     * skipped.
     */
    private var viewRegister: RegisterView? = null
    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val threadExecutors: SchedulersProvider by KoinJavaComponent.inject(SchedulersProvider::class.java)
    /**
     * username and password are copied from the request in register() and reused to build the
     * LoginRequest after a 2xx sign-up.
     */
    private var username: String = ""
    private var password: String = ""
    /**
     * Read by every send, including retry and re-registration after a 401, so register() must have
     * run first or access throws UninitializedPropertyAccessException.
     */
    private lateinit var registerRequestSaved: RegisterRequest
    /**
     * Holds only the documents-and-countries subscription, so detachView can dispose it on its
     * own.
     */
    private val zipDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Passed to showErrorAlert for unexpected response codes; retrying resends the saved request
     * unchanged.
     */
    private val registerRequestListener = object : AlertListener {
        override fun onRetry() {
            askForRegister()
        }
    }

    private fun askForRegister() {
        viewRegister?.showLoading()
        addSingleDisposable(userRepository.askForSignUp(registerRequestSaved)) {
            RegisterResponseObserver()
        }
    }

    /**
     * Sets the global VagasApplication.showsCurriculum flag before the user fetch, whichever way
     * that fetch ends.
     */
    private fun continueLogin() {
        VagasApplication.showsCurriculum = true
        getUser(::onUserSuccess, ::onFailedUser, ::onErrorUser)
    }

    /**
     * The loaded UserData is not used; only the fact that the fetch succeeded matters.
     */
    private fun onUserSuccess(data: UserData) {
        successUser()
    }

    private fun onFailedUser() {
        failedUser()
    }

    private fun onErrorUser(e: Throwable) {
        errorUser()
    }

    /**
     * Used when login throws, showing a generic alert; failedLogin below handles a rejected login
     * with a plain message instead.
     */
    private fun errorLogin() {
        viewRegister?.let { viewRegister ->
            viewRegister.hideLoading()
            viewRegister.showAlert(null, ErrorMessages.ERROR_GENERIC)
        }
    }

    private fun errorUser() {
        viewRegister?.let { viewRegister ->
            viewRegister.hideLoading()
            viewRegister.showAlert(null, ErrorMessages.ERROR_GENERIC)
        }
    }

    private fun failedLogin() {
        viewRegister?.let { viewRegister ->
            viewRegister.showMessage(
                "Houve uma falha ao tentar registrar seu usuário. Por favor, tente novamente mais tarde."
            )
            viewRegister.hideLoading()
        }
    }

    private fun failedUser() {
        viewRegister?.let { viewRegister ->
            viewRegister.hideLoading()
            viewRegister.showMessage(
                "Houve uma falha ao tentar obter seus dados. Por favor, tente novamente."
            )
        }
    }

    /**
     * Clears the form before navigating, so returning to this screen shows empty fields.
     */
    private fun successUser() {
        viewRegister?.resetAllFields()
        viewRegister?.hideLoading()
        viewRegister?.openHomeView()
    }

    /**
     * Removes only dots and hyphens, e.g. "123.456.789-09" becomes "12345678909"; spaces or other
     * characters are kept.
     */
    override fun buildCpf(cpf: String): String = cpf.replace(".", "").replace("-", "")

    /**
     * The zip subscription is disposed before the views are cleared; viewRegister itself is not
     * reset here.
     */
    override fun detachView() {
        zipDisposable.dispose()
        viewOffSession = null
        super.detachView()
    }

    /**
     * Keeps the input order and passes on an empty list when nothing matches, e.g. countryId
     * values [1, 2, 1] with country.id 1 yield the first and third types. If either argument is
     * null, the view is not called.
     */
    override fun getDocTypesByCountry(docTypes: List<DocType>?, country: OptionItem?) {
        if (docTypes != null && country != null) {
            val docTypesByCountry = ArrayList<DocType>()
            for (docType in docTypes) {
                if (docType.countryId == country.id) {
                    docTypesByCountry.add(docType)
                }
            }
            viewRegister?.buildDocTypesByCountry(docTypesByCountry)
        }
    }

    /**
     * Both calls use the off-session token, run on the IO scheduler and deliver on the UI
     * scheduler. Non-2xx replies still arrive as Response objects, so only transport failures
     * reach onError.
     */
    override fun getDocumentsAndCountries() {
        val zipObserver = DocumentsAndCountriesObserver()

        val singleDocs = networkApi.getDocTypes(sessionManager.offTokenAuthorization)
            .subscribeOn(threadExecutors.getIOScheduler())
            .observeOn(threadExecutors.getUIScheduler())
        val singleCountries = networkApi.getCountries(sessionManager.offTokenAuthorization)
            .subscribeOn(threadExecutors.getIOScheduler())
            .observeOn(threadExecutors.getUIScheduler())

        // Both responses are combined so the form is filled only once both lists are loaded
        val zip = Single.zip(
            singleDocs,
            singleCountries,
            BiFunction { docTypes: Response<List<DocType>>, countries: Response<List<OptionItem>> ->
                DocumentsAndCountries(docTypes, countries)
            }
        )
        // The observer's methods are called from lambdas, so success and error are handled by
        // DocumentsAndCountriesObserver.
        zipDisposable.add(zip.subscribe({ zipObserver.onSuccess(it)}, { zipObserver.onError(it)}))
    }

    fun getViewRegister(): RegisterView? {
        return viewRegister
    }

    fun setViewRegister(viewRegister: RegisterView?) {
        this.viewRegister = viewRegister
    }

    override fun login(
        loginRequest: LoginRequest,
        onSuccess: (Session) -> Unit,
        onUserFailed: (LoginErrorResponse) -> Unit,
        onFailed: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        addSingleDisposable(userRepository.askForLogin(loginRequest)) {
            LoginObserver(
                onSuccess,
                onUserFailed,
                onFailed,
                onError
            )
        }
    }

    /**
     * The cast throws ClassCastException if the view is not a RegisterView.
     */
    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        viewRegister = view as RegisterView
    }

    /**
     * The request and credentials are stored before sending because the observer reads them later
     * for login and resends.
     */
    override fun register(registerRequest: RegisterRequest) {
        registerRequestSaved = registerRequest
        username = registerRequest.identity
        password = registerRequest.password
        askForRegister()
    }

    inner class RegisterResponseObserver : ServiceObserver<Void>(
        viewOffSession, this@RegisterPresenter, null
    ) {

        override fun onError(e: Throwable) {
            // After the inherited error handling, loading is hidden.
            super.onError(e)
            viewRegister?.hideLoading()
        }

        private fun continueLoginAfterSession(session: Session) {
            continueLogin()
        }

        private fun onLoginErrorResponse(response: LoginErrorResponse?) {
            failedLogin()
        }

        private fun onLoginFailed() {
            failedLogin()
        }

        private fun onLoginException(e: Throwable) {
            errorLogin()
        }

        /**
         * Re-enters register() with the stored request, so each 401 causes another token fetch
         * followed by another send.
         */
        private fun registerAfterSession(session: Session) {
            register(registerRequestSaved)
        }

        private fun showTokenErrorMessage() {
            viewOffSession?.showMessage("Falha ao tentar obter token de autorização")
        }

        private fun showTokenErrorWithCause(e: Throwable) {
            viewOffSession?.showMessage("Falha ao tentar obter token de autorização")
        }

        override fun onSuccess(response: Response<Void>) {
            // isSuccessful covers 2xx codes; the body is Void, so only the status is checked
            // before logging in.
            if (response.isSuccessful) {
                firebaseAnalyticsManager.sendActionRegister(true, null)
                val loginRequest = LoginRequest(username = username, password = password)
                login(
                    loginRequest,
                    ::continueLoginAfterSession,
                    ::onLoginErrorResponse,
                    ::onLoginFailed,
                    ::onLoginException
                )
            } else {
                // Only the first non-empty field is reported, in the order cpf, identity,
                // dateBirth, document; e.g. cpf and identity errors together show only
                // buildPersonalIdInvalid. If none are set, loading is just hidden.
                if (response.code() == 422) {
                    // Validation errors: show the first invalid field
                    val error: RegisterError = errorUtils.parseRegisterError(response)
                    if (!error.errors.cpf.isNullOrEmpty()) {
                        viewRegister?.buildPersonalIdInvalid()
                    } else if (!error.errors.identity.isNullOrEmpty()) {
                        viewRegister?.buildUserExists()
                    } else if (!error.errors.dateBirth.isNullOrEmpty()) {
                        viewRegister?.buildDateBirthInvalid()
                    } else if (!error.errors.document.isNullOrEmpty()) {
                        // A duplicate document shows one of two screens, chosen by isCurriculum in
                        // the parsed error.
                        if (error.errors.isCurriculum) {
                            viewRegister?.showDuplicateCurriculumView()
                        } else {
                            viewRegister?.showDuplicateRegisterView()
                        }
                    }
                    viewRegister?.hideLoading()
                } else if (response.code() == 401) {
                    // Off-session token rejected: get a new one and register again
                    generateOffToken(::registerAfterSession, ::showTokenErrorMessage, ::showTokenErrorWithCause)
                } else {
                    // Any other code, e.g. 500, shows an alert whose retry goes through
                    // registerRequestListener.
                    viewRegister?.let { viewRegister ->
                        viewRegister.showErrorAlert(registerRequestListener, RequestErrorMessages.ERROR_REQUEST)
                        viewRegister.hideLoading()
                    }
                }
            }
        }
    }

    inner class DocumentsAndCountriesObserver : DisposableSingleObserver<DocumentsAndCountries<DocType, OptionItem>>() {

        /**
         * The token refresh result is ignored here, so the lists are not reloaded after a new
         * token is obtained.
         */
        private fun ignoreSession(session: Session) {}

        private fun showTokenErrorWithCause(e: Throwable) {
            viewOffSession?.showMessage("Falha ao tentar obter token de autorização")
        }

        private fun showTokenErrorMessage() {
            viewOffSession?.showMessage("Falha ao tentar obter token de autorização")
        }

        /**
         * Reached when either request fails to deliver a response, since zip fails as soon as one
         * source fails.
         */
        override fun onError(e: Throwable) {
            viewOffSession?.backToTutorial()
        }

        override fun onSuccess(value: DocumentsAndCountries<DocType, OptionItem>) {
            // Both replies must be 2xx; a missing body is saved as an empty list.
            if (value.docTypeResponse.isSuccessful && value.countryResponse.isSuccessful) {
                viewRegister?.saveCountriesList(value.countryResponse.body() ?: listOf())
                viewRegister?.saveDocTypesList(value.docTypeResponse.body() ?: listOf())
            } else {
                // A non-2xx reply from either call sends the user back to the tutorial and
                // refreshes the off-session token.
                viewOffSession?.backToTutorial()
                generateOffToken(::ignoreSession, ::showTokenErrorMessage, ::showTokenErrorWithCause)
            }
        }
    }

}
