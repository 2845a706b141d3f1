/*
 * Loads the user's history page by page, tracking the next page and the server's total item count
 * so paging stops once all rows are loaded. getHistoric moves nextPage forward, or back to the
 * first page on refresh, after storing the old value in previousPage, and then sends the request.
 * The inner subscriber stores the total and the confirmed page on success and rolls nextPage back
 * to previousPage on any error. A bus event for a successful job application forces a refresh.
 * detachView only disposes subscriptions and rolls back the page, while detach clears the view and
 * runs the parent's detach.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list

import api.ErrorResponse
import api.HistoricListResponse
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricByMonths
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricListUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import alerts.ConfirmationCallback
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.java.KoinJavaComponent.inject
import request.HistoricListRequest

class HistoricListPresenter(
    /** Usecases **/
    private val historicListUseCase: HistoricListUseCase
) :
    SessionPresenter(),
    AlertListener {

    /**
     * VIEW ATTRIBUTES
     */
    private var historicListView: HistoricListView? = null

    /**
     * SUBSCRIBERS
     */
    private var historicListSubscriber: HistoricListSubscriber? = null
    /**
     * Set by createUpdateObserver and disposed in detachView; it stays null if no observer was
     * created.
     */
    private var updateHistoricListBus: Disposable? = null

    private val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)

    /**
     * Page tracker
     */
    private var totalItems = INTIAL_TOTAL_ITEMS
    /**
     * Holds the page in use before the latest request, so any failure or disposal can restore
     * nextPage to it.
     */
    private var previousPage = FIRST_PAGE
    var nextPage = FIRST_PAGE
    var historicAllList: List<HistoricByMonths.HistoricByMonthsItem> = emptyList()

    companion object {
        // A large starting value, so hasMorePage returns true before the first response reports
        // the real total.
        const val INTIAL_TOTAL_ITEMS = 99999

        const val FIRST_PAGE = 1
    }

    /**
     * HELPER METHODS
     */
    private fun hasMorePage(): Boolean {
        // Counts only ROW_TYPE entries, so items of other types do not count toward the total. For
        // example, 20 rows with total 45 gives true, while 45 rows gives false, and then only a
        // refresh can fetch.
        val itemRowList =
            historicAllList
                .asSequence()
                .filter { it.type == HistoricListItemType.ROW_TYPE }
                .toList()
        return itemRowList.size < totalItems
    }

    /**
     * USE CASE PROCESSES
     */
    fun createUpdateObserver() {
        updateHistoricListBus = rxBusPresenter.executeRxBusObserver { busObserverData: BusObserverData ->
            if (busObserverData.type == ObserverTypes.JOB_APPLICATION_SUCCESS) {
                getHistoric(true)
            }
        }
    }

    /**
     * Clears the view and calls SessionPresenter's detachView directly, skipping this class's
     * override, so the page state and subscriptions are not touched here.
     */
    fun detach() {
        historicListView = null
        super.detachView()
    }

    override fun detachView() {
        // Restores the page in case a request being disposed here never finished, so the same page
        // is requested again later. This override neither clears the view nor calls super.
        nextPage = previousPage
        historicListSubscriber?.dispose()
        updateHistoricListBus?.dispose()
    }

    fun getHistoric(isRefresh: Boolean) {
        // A refresh skips the more-pages check, so it always reloads from the first page.
        if (hasMorePage() || isRefresh) {
            if (netConnection.isThereInternetConnection()) {
                // save last page for any error
                previousPage = nextPage
                // calculate next page
                nextPage = getNextPage(isRefresh)
                // set loading flag
                historicListView?.setLoading(true)
                // The first page shows the full loading view, and later pages show only the footer
                // loader.
                when (nextPage) {
                    FIRST_PAGE ->
                        historicListView?.showLoading()
                    else ->
                        historicListView?.showFooterLoading()
                }
                val request =
                    HistoricListRequest(
                        sessionManager.tokenAuthorization,
                        sessionManager.user?.id ?: 0,
                        nextPage
                    )
                // The subscriber is created lazily and replaced once disposed. It captures
                // historicListView when it is built, so it must be created after onTakeView.
                if (historicListSubscriber == null || historicListSubscriber!!.isDisposed) {
                    historicListSubscriber = HistoricListSubscriber()
                }
                addNewSingleDisposable(
                    historicListUseCase.getHistoricList(request),
                    { historicListSubscriber!! }
                )
            } else {
                historicListView?.showAlert(
                    alertFailedConnectionCallback,
                    ErrorMessages.ERROR_CONNECTION
                )
            }
        }
    }

    /**
     * For example, nextPage 3 gives 4, and a refresh gives FIRST_PAGE whatever nextPage holds.
     */
    private fun getNextPage(isRefresh: Boolean): Int {
        return when {
            isRefresh ->
                FIRST_PAGE
            else ->
                nextPage + 1
        }
    }

    private val alertFailedConnectionCallback: ConfirmationCallback =
        object : ConfirmationCallback {
            override fun onConfirm() {
                getHistoric(false)
            }

            // No request was made, so only the footer loader is cleared and the page counters stay
            // unchanged.
            override fun onCancel() {
                historicListView?.cancelFooterLoading()
            }
        }

    /**
     *
     * ABSTRACT METHOD FROM ALERT LISTENER
     * */
    override fun onRetry() {
        // For example, previousPage 3 reloads from page 1, while previousPage 1 calls
        // getHistoric(false), which advances to nextPage + 1 if hasMorePage allows it.
        val isRefresh = previousPage > FIRST_PAGE
        getHistoric(isRefresh)
    }

    /**
     *  VIEW IMPLEMENTATIONS
     * */
    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        historicListView = view as HistoricListView
    }

    /**
     * SUBSCRIBER IMPLEMENTATION
     */

    inner class HistoricListSubscriber :
        ApiSubscriber(historicListView, this@HistoricListPresenter, this@HistoricListPresenter) {

        override fun onError(e: Throwable) {
            super.onError(e)
            handleErrorResponse(e)
            historicListView?.hideLoading()
            historicListView?.hideFooterLoading()
            // Rolls back the page, so the next call asks for the same page again: with previous 2
            // and a failed page 3, nextPage returns to 2 and the next fetch requests 3.
            nextPage = previousPage
        }

        /**
         * Responses of any other type are ignored.
         */
        override fun onSuccess(response: Any) {
            super.onSuccess(response)
            when (response) {
                is HistoricListResponse -> {
                    handleSuccessResponse(response)
                }
                is ErrorResponse -> {
                    nextPage = previousPage
                    handleFailedResponse(response)
                    historicListView?.hideLoading()
                    historicListView?.hideFooterLoading()
                }
            }
        }

        /**
         * HELPER METHODS
         */

        private fun handleSuccessResponse(response: HistoricListResponse) {
            response.let {
                // The server's total replaces the starting value in hasMorePage, and the page it
                // reports becomes nextPage. An empty page leaves the view untouched, and the view
                // is told whether this was page 1.
                totalItems = response.total
                nextPage = response.page
                if (it.historicList.isNotEmpty()) {
                    val isFirstPage = response.page == FIRST_PAGE
                    historicListView?.updateHistoricList(it.historicList, isFirstPage)
                }
            }
        }
    }

    // end of HistoricListSubscriber
}
