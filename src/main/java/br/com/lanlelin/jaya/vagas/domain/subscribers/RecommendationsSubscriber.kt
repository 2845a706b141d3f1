/*
 * Loads job recommendations for the signed-in user and sends the outcome to the caller's
 * callbacks. callSubscriber clears the shared notifier list in VagasApplication, builds a
 * MatchCardRequest from the session's token and user id, and hands MatchCardUseCase's Single to
 * the presenter together with the current MatchCardObserver. On a non-empty result that observer
 * refreshes the notifier list and the menu badge, then calls onSuccessCallback. Errors go to
 * onErrorCallback, and failures, including an empty list, go to onFailedCallback.
 */
package br.com.lanlelin.jaya.vagas.domain.subscribers

import android.content.Context
import api.ErrorResponse
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.MatchCardUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import crypto.Logger
import api.match.MatchCardResponse
import request.MatchCardRequest
import app.session.SessionManager

class RecommendationsSubscriber(val view: BaseView,
                                val context: Context,
                                val menuFragment: MenuFragment? = null,
                                val presenter: SessionPresenter,
                                val sessionManager: SessionManager,
                                private val matchCardUseCase: MatchCardUseCase,
                                val onSuccessCallback: (MatchCardResponse) -> Unit,
                                val onFailedCallback: (ErrorResponse) -> Unit,
                                val onErrorCallback: (Throwable) -> Unit): AlertListener {

    /**
     * Reused across calls while it is live; read it through getCurrentObserver so that a disposed
     * instance is never handed out.
     */
    private var matchCardObserver: MatchCardObserver = MatchCardObserver()

    // Replaces the observer once it has been disposed
    private fun getCurrentObserver(): MatchCardObserver {
        // A disposed RxJava observer ignores further events, so subscribing the old instance again
        // would lose the response.
        return if (matchCardObserver.isDisposed) {
            matchCardObserver = MatchCardObserver()
            matchCardObserver
        } else
            matchCardObserver
    }

    /**
     * An inner class, so it can reach the outer callbacks and context; the outer instance is
     * passed to ApiSubscriber as its AlertListener.
     */
    inner class MatchCardObserver : ApiSubscriber(view, presenter, this@RecommendationsSubscriber) {
        override fun onSuccess(response: Any) {
            super.onSuccess(response)
            // A response of any other type reaches neither callback.
            when (response) {
                is MatchCardResponse -> {
                    handleSuccessResponse(response)
                }
                is ErrorResponse -> {
                    handleFailedResponse(response)
                }
            }

        }

        override fun handleFailedResponse(errorBody: ErrorResponse) {
            onFailedCallback(errorBody)
        }
        override fun onError(e: Throwable) {
            onErrorCallback(e)
        }

        private fun handleSuccessResponse(response: MatchCardResponse) {
            if (response.jobList.isNotEmpty()) {
                VagasApplication.recommendationNotifyerHandler.apply {
                    updateList(response.jobList, context)
                    if (verifyIfNotifyerBannerCanBeShown()) {
                        // With three jobs the menu icon receives "3".
                        val jobCount = if(response.jobList.size == 0) "" else response.jobList.size.toString()
                        menuFragment?.updateRecommendationsIconNotification(jobCount)
                    }
                }
                onSuccessCallback(response)
            } else
                handleFailedResponse(ErrorResponse(0, ""))
        }
    }

    fun callSubscriber(runCallback: () -> Unit = {}) {
        // Cleared before the user check, so the list is emptied even when no request is sent.
        VagasApplication.recommendationNotifyerHandler.cleanList()
        sessionManager.user?.let {
            val authToken = sessionManager.tokenAuthorization
            Logger.d("RecommendationsSubscriber getRecommendations - user: ${it.id}")

            val matchCardRequest = MatchCardRequest(authToken, it.id)
            // The observer comes from a lambda, so getCurrentObserver runs only when the presenter
            // asks for it.
            presenter.addNewSingleDisposable(matchCardUseCase.getCard(matchCardRequest)) { getCurrentObserver() }
        }
        // Runs whether or not a user was present and a request was made.
        runCallback.invoke()
    }

    /**
     * Does not send the request again; the next callSubscriber picks up the new observer.
     */
    override fun onRetry() {
        getCurrentObserver()
    }
}
