package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results

import alerts.ConfirmationCallback
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.SearchOrder
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages

/**
 * The search results screen as SearchResultsPresenter sees it.
 */
interface SearchResultsView : SessionView {

    fun showFooterLoading()

    /**
     * Hides the loading row below the list. isError is true when the page did not arrive (error,
     * cancel), false after a page was added.
     */
    fun hideFooterLoading(position: Int, isError: Boolean)

    fun enableNotifications()

    fun disableNotifications()

    /**
     * Turns notifications off if data (the saved search just deleted) is this screen's search.
     */
    fun disableNotificationsIfNeeded(data: Any)

    fun updateJobItem(job: Job)

    fun startNewSearch()

    fun continuePagination()

    fun failedDeleteSavedSearch()

    fun failedSavedSearch()

    fun hideEmptyView()

    fun showEmptyView()

    fun updateHeader(totalItems: Int, searchOrder: SearchOrder)

    fun buildInitialItems(results: SearchResultsList)

    /**
     * Appends results after the offset items already shown.
     */
    fun addMoreItems(results: SearchResultsList, offset: Int)

    /**
     * The alert for message whose confirm button retries through listener; cancel only closes it.
     */
    fun showAlert(listener: AlertListener, message: ErrorMessages) {
        showAlert(object : ConfirmationCallback {
            override fun onConfirm() {
                listener.onRetry()
            }

            override fun onCancel() {}
        }, message)
    }
}
