package br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.customs.alertTermsCollect

import app.remote.JobsApi
import app.session.Persistence
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.datasource.model.TermsAcceptance
import br.com.lanlelin.jaya.vagas.domain.services.SchedulersProvider
import crypto.Logger
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import terms.TermAcceptance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sends the user's acceptance of the terms (collected by the terms alert) to the API, and records
 * in the stored TermAcceptance ("termAccept") that it arrived, so it is not sent again.
 */
class AlertTermsCollectObserver : KoinComponent {

    private val networkApi: JobsApi by inject()
    private val sessionManager: SessionManager by inject()
    private val persistence: Persistence by inject()
    private val schedulers: SchedulersProvider by inject()

    private var observer: TermsAcceptanceObserver? = null

    /**
     * Prepares the observer of the next send.
     */
    fun build() {
        if (observer == null) {
            observer = TermsAcceptanceObserver()
        }
    }

    /**
     * Sends the acceptance for the logged user. Needs build() first; without a logged user nothing
     * is sent.
     */
    fun sendTermsAcceptance() {
        val currentObserver = observer ?: return
        val user = sessionManager.user ?: return
        // A built observer serves one send; the next build() makes a new one.
        observer = null
        networkApi.sendTermsAcceptance(sessionManager.tokenAuthorization, user.id, TermsAcceptance(true, now()))
            .subscribeOn(schedulers.getIOScheduler())
            .observeOn(schedulers.getUIScheduler())
            .subscribe(currentObserver)
    }

    /**
     * The acceptance time, ISO 8601 with the device's offset.
     */
    private fun now(): String = SimpleDateFormat(DATE_FORMAT, Locale.US).format(Date())

    private fun markAsSent() {
        val acceptance = persistence.retrieve(TERMS_KEY, TermAcceptance::class.java) ?: TermAcceptance()
        acceptance.firstTermsAcceptedSuccessfulSent = true
        persistence.save(TERMS_KEY, acceptance)
    }

    inner class TermsAcceptanceObserver : DisposableSingleObserver<Response<Void>>() {

        override fun onSuccess(response: Response<Void>) {
            if (response.isSuccessful) {
                markAsSent()
            } else {
                Logger.e("AlertTermsCollectObserver terms not accepted by the API: ${response.code()}")
            }
            dispose()
        }

        override fun onError(e: Throwable) {
            Logger.e("AlertTermsCollectObserver terms not sent: ${e.message}")
            dispose()
        }
    }

    private companion object {
        const val TERMS_KEY = "termAccept"
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }
}
