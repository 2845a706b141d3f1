/*
 * Fetches the tip of the day for the session user and pushes it to a single attached
 * TipOfTheDayView. onTakeView must run before getTipOfTheDay or detachView, because both reach the
 * lateinit tipSubscriber that onTakeView creates. Each request is added as a single disposable,
 * and its result goes to the current subscriber, which is replaced once it has been disposed. A
 * valid tip is stored with the current date string. An error, an error body or an invalid tip
 * becomes an empty update that makes the fragment drop the card.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import api.ErrorResponse
import api.TipOfTheDayResponse
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.TipOfTheDayUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import alerts.ConfirmationCallback
import crypto.Logger
import request.GetTipOfTheDayRequest
import urls.DateUtils

class TipOfTheDayPresenter(
    private val tipOfTheDayUseCase: TipOfTheDayUseCase
) : SessionPresenter(), TipOfTheDayPresenterContract {

    /**
     * Date string of the last successful fetch, from DateUtils. hasNeedUpdateTip compares it with
     * the current date.
     */
    var updateDate: String = ""
    var tip: TipOfTheDayResponse? = null

    private lateinit var tipSubscriber: TipSubscriber
    private var view: TipOfTheDayView? = null

    override fun getSavedTip(): TipOfTheDayResponse? {
        return tip
    }

    /**
     * Shown when there is no connection. Confirming retries the request, and cancelling does
     * nothing.
     */
    private val alertFailedConnectionCallback: ConfirmationCallback =
        object : ConfirmationCallback {
            override fun onConfirm() {
                getTipOfTheDay()
            }

            override fun onCancel() {}
        }

    private val tipOfTheDayAlertListener: AlertListener = object : AlertListener {
        override fun onRetry() {
            getTipOfTheDay()
        }
    }

    private fun getCurrentSubscriber(): TipSubscriber {
        // A disposed subscriber takes no further results, so a new one replaces the field before
        // the next request is bound to it.
        return if (tipSubscriber.isDisposed) getNewSubscriber() else tipSubscriber
    }

    private fun getNewSubscriber(): TipSubscriber {
        tipSubscriber = TipSubscriber()
        return tipSubscriber

    }

    /**
     * The subscriber captures the view field as it stands at construction. Because of this,
     * onTakeView sets the view before it builds the subscriber.
     */
    inner class TipSubscriber : ApiSubscriber(view, this@TipOfTheDayPresenter, tipOfTheDayAlertListener) {

        override fun onError(e: Throwable) {
            Logger.e("TipOfTheDayPresenter onError: ${e.cause} ${e.message}")
            removeTipOfTheDayCard()
            view?.hideLoading()
        }

        override fun onSuccess(response: Any) {
            // Response types other than the two handled here only reach hideLoading at the end,
            // which runs for every branch.
            super.onSuccess(response)
            when (response) {
                is TipOfTheDayResponse -> {
                    if (response.isValid) {
                        Logger.d("TipOfTheDayPresenter onSuccess: $response")
                        handleSuccessResponse(response)
                    } else {
                        Logger.d("TipOfTheDayPresenter onSuccess notValid: $response")
                        removeTipOfTheDayCard()
                    }
                }

                is ErrorResponse -> {
                    Logger.d("TipOfTheDayPresenter ErrorBody: $response")
                    removeTipOfTheDayCard()
                }
            }
            view?.hideLoading()
        }

        private fun handleSuccessResponse(tipResponse: TipOfTheDayResponse) {
            saveTip(tipResponse)
            view?.updateTipOfTheDay(
                tipResponse.photoUrl,
                tipResponse.title,
                tipResponse.readingTimeFormatted
            )
        }

        private fun removeTipOfTheDayCard() {
            view?.updateTipOfTheDay("", "", "")
        }
    }

    private fun saveTip(tip: TipOfTheDayResponse) {
        this.tip = tip
        updateDate = DateUtils.getDateStrNow()
    }

    override fun detachView() {
        // Disposing stops a pending result from reaching a view that is being destroyed.
        if (!tipSubscriber.isDisposed) {
            tipSubscriber.dispose()
        }
        view = null
        super.detachView()
    }

    override fun getTipOfTheDay() {
        if (netConnection.isThereInternetConnection) {
            view?.showLoading()

            val request =
                GetTipOfTheDayRequest(
                    sessionManager.tokenAuthorization,
                    sessionManager.user?.id ?: 0
                )
            // The request carries the auth token, so it is not written to the log
            Logger.d("TipOfTheDayPresenter getTipOfTheDay")

            addNewSingleDisposable(
                tipOfTheDayUseCase.getTipOfTheDay(request)
            ) { getCurrentSubscriber() }

        } else {
            view?.showAlert(alertFailedConnectionCallback, ErrorMessages.ERROR_CONNECTION)
        }
    }

    fun hasNeedUpdateTip(): Boolean {
        // A tip fetched on the current date gives false. If the date string has changed, or there
        // is no tip, the result is true.
        return DateUtils.getDateStrNow() != updateDate || tip == null
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast fails for any view that is not a TipOfTheDayView. The view is assigned before
        // getNewSubscriber so that the new subscriber is built with this view.
        this.view = view as TipOfTheDayView
        tipSubscriber = getNewSubscriber()
    }
}
