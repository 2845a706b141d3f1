/*
 * Loads the signed-in user's history card through the use case, keeps the returned list and
 * quantity text, and passes them to the attached view or shows an empty state. onTakeView must run
 * before getHistoricCard or detachView, because it casts the view and creates the lateinit
 * subscriber that both of them read. A fetch starts only when there is a network connection;
 * otherwise an alert is shown whose confirm button retries the fetch. createUpdateObserver listens
 * on the bus and fetches again after a successful job application. detachView disposes both the
 * subscriber and that bus subscription.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card

import api.ErrorResponse
import api.HistoricCardResponse
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import alerts.ConfirmationCallback
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.java.KoinJavaComponent.inject
import request.HistoricRequest

class HistoricCardPresenter(
    /** Usecases **/
    private val historicCardUseCase: HistoricUseCase
) :
    SessionPresenter(),
    AlertListener {

    /**
     * VIEW ATTRIBUTES
     */
    private var cardView: HistoricCardView? = null

    /**
     * SUBSCRIBERS
     */
    private lateinit var historicCardSubscriber: HistoricCardSubscriber

    /**
     * Kept so detachView can dispose the bus subscription made in createUpdateObserver; it stays
     * null if that method is never called, and the safe call in detachView covers that case.
     */
    private var updateHistoricCardBus: Disposable? = null

    private val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)

    /**
     * Public copies of the last successful response, overwritten by the subscriber before the view
     * is updated, including when the list is empty.
     */
    var historicList: List<HistoricItem> = ArrayList<HistoricItem>()
    var quantity: String = ""

    /**
     * SUBSCRIBER ROUTER
     */
    private fun getCurrentSubscriber(): HistoricCardSubscriber {
        // A disposed subscriber cannot take a new request, so after detachView or a finished call
        // a fresh one is created; otherwise the current one is reused.
        return if (historicCardSubscriber.isDisposed) {
            getNewSubscriber()
        } else {
            historicCardSubscriber
        }
    }

    private fun getNewSubscriber(): HistoricCardSubscriber {
        historicCardSubscriber = HistoricCardSubscriber()
        return historicCardSubscriber
    }

    private fun saveHistoricList(historicList: List<HistoricItem>) {
        this.historicList = historicList
    }

    private fun saveQuantity(quantity: String) {
        this.quantity = quantity
    }

    /**
     * USE CASE PROCESSES
     */
    fun createUpdateObserver() {
        updateHistoricCardBus = rxBusPresenter.executeRxBusObserver { busObserverData: BusObserverData ->
            if (busObserverData.type == ObserverTypes.JOB_APPLICATION_SUCCESS) {
                getHistoricCard()
            }
        }
    }

    /**
     * Reads the lateinit subscriber, so calling this before onTakeView throws
     * UninitializedPropertyAccessException. The view reference is cleared after disposal so later
     * callbacks do nothing through their safe calls.
     */
    override fun detachView() {
        // DISPOSE ALL PREVIOUSLY SUBSCRIPTIONS STORED
        if (!historicCardSubscriber.isDisposed) {
            historicCardSubscriber.dispose()
        }
        updateHistoricCardBus?.dispose()
        cardView = null
        super.detachView()
    }

    fun getHistoricCard() {
        if (netConnection.isThereInternetConnection()) {
            cardView?.showLoading()
            // The user id falls back to 0 when the session holds no user.
            val request =
                HistoricRequest(
                    sessionManager.tokenAuthorization,
                    sessionManager.user?.id ?: 0
                )
            // The subscriber is passed as a lambda that goes through getCurrentSubscriber, so a
            // disposed subscriber is swapped for a live one.
            addNewSingleDisposable(
                historicCardUseCase.getCard(request),
                { getCurrentSubscriber() }
            )
        } else {
            cardView?.showAlert(alertFailedConnectionCallback, ErrorMessages.ERROR_CONNECTION)
        }
    }

    /**
     * Also used as the confirm callback of the no-connection alert, so confirming simply runs the
     * whole connection check and fetch again.
     */
    private val alertFailedConnectionCallback: ConfirmationCallback =
        object : ConfirmationCallback {
            override fun onConfirm() {
                getHistoricCard()
            }

            override fun onCancel() {
                // IGNORE IF CANCELED
            }
        }

    /**
     *
     * ABSTRACT METHOD FROM ALERT LISTENER
     * */
    override fun onRetry() {
        getHistoricCard()
    }

    /**
     *  VIEW IMPLEMENTATIONS
     * */
    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // Throws ClassCastException if the view is not a HistoricCardView. A new subscriber is
        // built here after cardView is set, because the subscriber's constructor takes the view at
        // creation time.
        cardView = view as HistoricCardView
        historicCardSubscriber = getNewSubscriber()
    }

    /**
     * SUBSCRIBER IMPLEMENTATION
     */

    inner class HistoricCardSubscriber :
        ApiSubscriber(cardView, this@HistoricCardPresenter, this@HistoricCardPresenter) {

        /**
         * The base class handles the error first, then the presenter's handler runs, and the
         * loading indicator is hidden last.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            handleErrorResponse(e)
            cardView?.hideLoading()
        }

        override fun onSuccess(response: Any) {
            super.onSuccess(response)
            // Responses of any other type are ignored, apart from hiding the loading indicator
            // below.
            when (response) {
                is HistoricCardResponse -> {
                    handleSuccessResponse(response)
                }
                is ErrorResponse -> {
                    handleFailedResponse(response)
                }
            }
            cardView?.hideLoading()
        }

        /**
         * HELPER METHODS
         */

        private fun handleSuccessResponse(response: HistoricCardResponse) {
            response.let {
                saveHistoricList(it.historicCardList)
                saveQuantity(response.quantityDescription)
                // Both values are saved before this check, so a null or empty list still updates
                // quantity but only shows the empty view.
                if (it.historicCardList.isNullOrEmpty()) {
                    cardView?.showEmptyView()
                } else {
                    cardView?.hideEmptyView()
                    cardView?.updateHistoricCard(it.quantityDescription, it.historicCardList)
                }
            }
        }


    }
}
