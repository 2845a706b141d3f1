/*
 * Drives the signed-out flow: it gets an off-session token, logs in, fetches user data and checks
 * the user's idioms through four observer classes. Each public entry point stores its inputs and
 * creates a new observer only when none is live. It then fires its request through
 * addSingleDisposable, which takes a lambda that returns the current observer. Successful token
 * and login responses are persisted under class-name keys before the caller's callback runs. Each
 * alert listener's retry re-sends its request using the stored loginRequest or userName, and
 * detachView disposes every observer.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession

import br.com.lanlelin.jaya.vagas.datasource.model.IdiomsVerifyResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginValidationContract
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.squareup.moshi.JsonDataException
import api.ErrorResponse
import security.ScreenSecurity
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Response

open class OffSessionPresenter(private val userRepository: AuthRepository) : BasePresenter(), OffSessionContract {

    /**
     * Each observer field holds the callbacks of the latest live call and stays null until its
     * public method first runs; the ask methods dereference these fields with !!, so they rely on
     * that order.
     */
    private var basicTokenSingleObserver: OffTokenObserver? = null
    /**
     * Set by login before askForLogin runs; loginAlertListener's retry reuses it, and reading it
     * before any login throws UninitializedPropertyAccessException.
     */
    private lateinit var loginRequest: LoginRequest
    private var loginSingleObserver: LoginObserver? = null
    private var userSingleObserver: UserObserver? = null
    private var userVerifySingleObserver: IdiomsObserver? = null
    /**
     * Resolved lazily from Koin on first access, not at construction.
     */
    val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)
    var viewOffSession: OffSessionView? = null
    /**
     * Kept so a retry from idiomsAlertListener re-queries the same name that verifyUser received.
     */
    private var userName: String = ""

    /**
     * Each of these four listeners is handed to its observer as alertListener, and its retry
     * re-issues the matching request with the presenter's stored state.
     */
    private val loginAlertListener = object : AlertListener {
        override fun onRetry() {
            askForLogin()
        }
    }

    private val getUserAlertListener = object : AlertListener {
        override fun onRetry() {
            askForUser()
        }
    }

    private val idiomsAlertListener = object : AlertListener {
        override fun onRetry() {
            askForVerifyUser()
        }
    }

    private val getBasicTokenAlertListener = object : AlertListener {
        override fun onRetry() {
            askOffToken()
        }
    }

    /**
     * The observer is supplied as a lambda that uses !!, so it throws NullPointerException if
     * invoked while loginSingleObserver is still null.
     */
    private fun askForLogin() = addSingleDisposable(
            userRepository.askForLogin(loginRequest),
            { loginSingleObserver!! }
    )

    private fun askForUser() = addSingleDisposable(
            userRepository.fetchUserFromNetwork(),
            { userSingleObserver!! }
    )

    private fun askForVerifyUser() = addSingleDisposable(
            networkApi
                    .getUserVerify(
                            this.sessionManager.offTokenAuthorization,
                            this.userName
                    ),
            { userVerifySingleObserver!! }
    )

    /**
     * Requests the off token as a client_credentials grant, authorized with the session manager's
     * basic authorization.
     */
    private fun askOffToken() = addSingleDisposable(
            networkApi
                    .getOffToken(
                            this.sessionManager.basicAuthorization,
                            "client_credentials"
                    ),
            { basicTokenSingleObserver!! }
    )

    /**
     * Returns true only for a non-null session that persistence.save accepts under the Session
     * class name; a null session returns false without saving.
     */
    private fun saveLoggedSession(session: Session?): Boolean {
        if (session != null && persistence.save(Session::class.java.name, session)) {
            return true
        }
        return false
    }

    /**
     * Uses the Session.OffSession class name as the key, so the off token is kept in a separate
     * slot from the logged session.
     */
    private fun saveOffSession(session: Session?): Boolean {
        if (session != null && persistence.save(Session.OffSession::class.java.name, session)) {
            return true
        }
        return false
    }

    /**
     * The view is cleared and each existing observer disposed; the fields keep their disposed
     * observers, so the next call sees isDisposed true and builds fresh ones.
     */
    override fun detachView() {
        viewOffSession = null
        basicTokenSingleObserver?.dispose()
        loginSingleObserver?.dispose()
        userSingleObserver?.dispose()
        userVerifySingleObserver?.dispose()
        super.detachView()
    }

    override fun generateOffToken(onSuccess: (Session) -> Unit, onFailed: () -> Unit, onError: (Throwable) -> Unit) {
        // The test is true when the field is null or disposed. If the observer is still live, the
        // request is sent again, but the earlier callbacks answer it and the new lambdas are
        // dropped.
        if (basicTokenSingleObserver?.isDisposed != false) {
            basicTokenSingleObserver =
                    OffTokenObserver(
                            onSuccess,
                            onFailed,
                            onError
                    )
            askOffToken()
        } else {
            askOffToken()
        }
    }

    override fun getUser(onSuccess: (UserData) -> Unit, onFailed: () -> Unit, onError: (Throwable) -> Unit) {
        // Unlike the other entry points, no request is sent while a live observer exists.
        if (userSingleObserver?.isDisposed != false) {
            userSingleObserver = UserObserver(
                    onSuccess,
                    onFailed,
                    onError
            )
            askForUser()
        }
    }

    override fun login(loginRequest: LoginRequest, onSuccess: (Session) -> Unit, onUserFailed: (LoginErrorResponse) -> Unit, onFailed: () -> Unit, onError: (Throwable) -> Unit) {
        // Stored before the observer check, so both the request and any later retry use the newest
        // credentials.
        this.loginRequest = loginRequest

        if (loginSingleObserver?.isDisposed != false) {
            loginSingleObserver =
                    LoginObserver(
                            onSuccess,
                            onUserFailed,
                            onFailed,
                            onError
                    )
            askForLogin()
        } else {
            askForLogin()
        }
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // Throws ClassCastException when the view does not implement OffSessionView.
        this.viewOffSession = view as OffSessionView
    }

    override fun verifyUser(username: String, listener: LoginValidationContract) {
        // Stored before the request, because askForVerifyUser reads the field rather than a
        // parameter.
        this.userName = username
        if (userVerifySingleObserver?.isDisposed != false) {
            userVerifySingleObserver =
                    IdiomsObserver(
                            listener
                    )
            askForVerifyUser()
        } else {
            askForVerifyUser()
        }
    }

    /**
     * The view is captured when the observer is built, so clearing viewOffSession later does not
     * change what the base class received.
     */
    inner class OffTokenObserver(
            val invokeOnSuccess: (Session) -> Unit,
            val invokeOnFailed: () -> Unit,
            val invokeOnError: (Throwable) -> Unit
    ) : ServiceObserver<Session>(
            viewOffSession,
            listener = this@OffSessionPresenter,
            alertListener = getBasicTokenAlertListener) {

        /**
         * Base error handling runs first, then the caller's error callback.
         */
        override fun onError(e: Throwable) {
            super.onError(e)

            invokeOnError(e)
        }

        override fun onSuccess(response: Response<Session>) {
            // A 2xx response with no body skips apply entirely. For example, a body-less 204
            // invokes neither callback.
            if (response.code() in 200..299) {
                response.body()?.apply {
                    if (saveOffSession(this)) {
                        // Device data is collected only while the session manager reports the
                        // device as unverified, and before the success callback runs.
                        if (!sessionManager.deviceWasVerified) {
                            ScreenSecurity.collectDeviceData(context)
                        }

                        invokeOnSuccess(this)
                    } else {
                        // When saving fails, only a message is shown and no callback runs.
                        viewOffSession?.showMessage(
                                        "Não foi possível obter token de autorização"
                                )
                    }
                }
            } else {
                invokeOnFailed()
            }
        }
    }

    inner class LoginObserver(
            val invokeOnSuccess: (Session) -> Unit,
            val invokeOnUserFailed: (LoginErrorResponse) -> Unit,
            val invokeOnFailed: () -> Unit,
            val invokeOnError: (Throwable) -> Unit
    ) : ServiceObserver<Session>(
            viewOffSession,
            listener = this@OffSessionPresenter,
            alertListener = loginAlertListener) {

        override fun onError(e: Throwable) {
            super.onError(e)

            invokeOnError(e)
        }

        /**
         * A 2xx login response is saved as the logged session; as with the token, a null body
         * produces no callback.
         */
        override fun onSuccess(response: Response<Session>) {
            if (response.code() in 200..299) {
                response.body()?.apply {
                    if (saveLoggedSession(this)) {
                        invokeOnSuccess(this)
                    } else {
                        viewOffSession?.showMessage(
                                        "Falha ao tentar salvar sua sessão. Por favor, tente novamente."
                                )
                    }
                }
            } else {
                // 403 carries a login error body describing why the user was rejected
                if (response.code() == 403) {
                    // Reading errorBody consumes it. Any exception from reading or parsing falls
                    // back to the generic failure callback.
                    try {
                        invokeOnUserFailed(
                                Gson().fromJson(
                                        response.errorBody()?.string(),
                                        LoginErrorResponse::class.java
                                )
                        )
                    } catch (e: Exception) {
                        invokeOnFailed()
                    }
                } else {
                    invokeOnFailed()
                }
            }
        }
    }

    /**
     * Reports to a LoginValidationContract instead of lambdas, so every outcome becomes a choice
     * between error handling, offering idioms and continuing the login.
     */
    inner class IdiomsObserver(
            private val listener: LoginValidationContract
    ) : ServiceObserver<IdiomsVerifyResponse>(
            view = viewOffSession,
            listener = this@OffSessionPresenter,
            alertListener = idiomsAlertListener) {

        override fun onError(e: Throwable) {
            // Network and parsing failures are reported; any other error lets the login go on
            when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is TimeoutException,
                is JsonDataException,
                is JsonParseException -> listener.idiomRequestErrorHandler()
                else -> listener.proceedLogin()
            }

            // Unlike the other observers, the listener is notified before the base error handling.
            super.onError(e)
        }

        /**
         * Overrides the base hook for failed responses with a parsed ErrorResponse; the listener
         * is told first, then base handling runs.
         */
        override fun handleFailedResponse(errorBody: ErrorResponse) {
            listener.idiomRequestErrorHandler()

            super.handleFailedResponse(errorBody)
        }

        override fun onSuccess(response: Response<IdiomsVerifyResponse>) =
                when {
                    // A successful response must carry a body, because !! throws
                    // NullPointerException on null. Any non-success response simply lets the login
                    // continue.
                    response.isSuccessful -> listener.hasIdiomsToChoose(response.body()!!)

                    else -> listener.proceedLogin()
                }
    }

    inner class UserObserver(
            val invokeOnSuccess: (UserData) -> Unit,
            val invokeOnFailed: () -> Unit,
            val invokeOnError: (Throwable) -> Unit
    ) : ServiceObserver<UserData>(
            viewOffSession,
            listener = this@OffSessionPresenter,
            alertListener = getUserAlertListener) {

        override fun onError(e: Throwable) {
            super.onError(e)

            invokeOnError(e)
        }

        /**
         * isSuccessful covers codes 200 to 299; a successful response with no body throws at !!
         * instead of reaching either callback.
         */
        override fun onSuccess(response: Response<UserData>) =
                if (response.isSuccessful) {
                    invokeOnSuccess(response.body()!!)
                } else {
                    invokeOnFailed()
                }
    }
}
