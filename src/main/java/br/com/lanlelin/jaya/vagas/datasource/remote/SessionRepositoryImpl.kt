/*
 * Handles login, sign-up and user refresh against JobsApi. fetchUserFromNetwork reads the stored
 * Session for its token, calls getUser, and on a successful response with a body saves the
 * UserData and broadcasts UPDATE_USER on the bus. A failed save is shown as a toast posted to the
 * main thread.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import app.remote.JobsApi
import app.session.Persistence
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.datasource.model.loginRequestMap
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class SessionRepositoryImpl(
    private val context: Context?,
    private val networkApi: JobsApi,
    private val persistence: Persistence,
    private val sessionManager: SessionManager,
    private val bus: DeleteSavedSearchBus,
) : AuthRepository {

    override fun fetchUserFromNetwork(): Single<Response<UserData>> {
        // fromCallable defers reading the session until subscription. With no session stored, the
        // Single fails with IllegalStateException before any network call.
        return Single.fromCallable {
            persistence.retrieve(Session::class.java.name, Session::class.java)
                ?: throw IllegalStateException("\"Falha ao tentar salvar dados do usuário\"")
        }.flatMap { session ->
            networkApi.getUser(session.token())
        }.doOnSuccess { response ->
            if (response.isSuccessful) {
                // Unsuccessful responses pass downstream unchanged, with nothing saved.
                handleSuccessfulResponse(response.body())
            }
        }
    }

    override fun askForLogin(loginRequest: LoginRequest): Single<Response<Session>> {
        // Login uses the session manager's basic authorization header.
        return networkApi.basicLogin(
            loginRequestMap(loginRequest),
            sessionManager.basicAuthorization
        )
    }

    override fun askForSignUp(body: RegisterRequest): Single<Response<Void>> {
        // Sign-up uses offTokenAuthorization, since no user token exists yet.
        return networkApi.registerUser(
            sessionManager.offTokenAuthorization,
            body
        )
    }

    private fun handleSuccessfulResponse(userData: UserData?) {
        if (userData != null) {
            // The bus event is sent only when persistence reports that the save worked.
            if (persistence.save(UserData::class.java.name, userData)) {
                bus.send(BusObserverData(ObserverTypes.UPDATE_USER, null))
            } else
                showErrorToast("Failed to save user data.")
        }
    }

    private fun showErrorToast(message: String) {
        // The toast is posted to the main looper because doOnSuccess may run on a background
        // thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
