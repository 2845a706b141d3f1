/*
 * Keeps a sorted local list of the user's saved searches, fills it from the saved-search use case
 * and lets the user delete entries. Requests run through addNewSingleDisposable with inner
 * ApiSubscriber classes, whose callbacks merge results into savedSearches and switch the view's
 * loading, empty and retry states. onTakeView stores the view and starts listening on the rx bus,
 * where a saved search is added to the list and a delete success is passed on to the view.
 * detachView disposes both request subscribers and the bus listener before dropping the view. A
 * successful delete is published on DeleteSavedSearchBus instead of being applied to the list
 * directly.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import api.EmptyResponseMapper
import api.ErrorResponse
import api.SavedSearchesResponse
import request.DeleteSearchRequest
import request.SavedSearchesRequest
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearchNotification
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.domain.usingcases.DeleteSearchUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.SavedSearchsUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import io.reactivex.rxjava3.disposables.Disposable
import crypto.Logger
import org.koin.java.KoinJavaComponent.inject

class SavedSearchPresenter(
    private val deleteSavedSearchBus: DeleteSavedSearchBus,
    private val savedSearchesUseCase: SavedSearchsUseCase,
    private val deleteSavedSearchesUseCase: DeleteSearchUseCase
) : SessionPresenter(), SavedSearchContract {

    /**
     * Sorted with SavedSearchComparator after each merge or bus addition; entries are matched by
     * id throughout.
     */
    var savedSearches: ArrayList<SavedSearch> = ArrayList()
    /**
     * Resolved through Koin on first access.
     */
    val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)

    private var view: SavedSearchView? = null
    /**
     * Kept so that deleteSavedSearchRequestListener can repeat the last requested delete.
     */
    private var savedSearchToDelete: SavedSearch? = null
    private var savedSearchesSubscriber: SavedSearchesSubscriber? = null
    private var deleteSavedSearchSubscriber: DeleteSavedSearchSubscriber? = null
    private var updateSavedSearch: Disposable? = null

    private fun createObservableSavedSearch() {

        updateSavedSearch = rxBusPresenter.executeRxBusObserver {
            onSavedSearchBusEvent(it)
        }
    }

    private fun onSavedSearchBusEvent(busObserverData: BusObserverData) {

        // Data that is not a SavedSearch is skipped by the safe cast; a matching entry is appended
        // as received and the list is then sorted again.
        if (busObserverData.type == ObserverTypes.SAVE_SEARCH_SUCCESS) {
            (busObserverData.data as? SavedSearch)?.let {
                savedSearches.add(it)
                reorderSavedSearchList()
                view?.addSavedSearch(it)
                view?.hideEmptyView()
                view?.hideRetryView()
            }
        }

        // Only the view is told of the delete; savedSearches itself is not changed here.
        if (busObserverData.type == ObserverTypes.DELETE_SEARCH_SUCCESS) {
            (busObserverData.data as? SavedSearch)?.let {
                view?.successDeleteSavedSearch(it)
            }
        }
    }

    private fun getDeleteSavedSearchSubscriber(savedSearch: SavedSearch): DeleteSavedSearchSubscriber {

        // Disposing the previous subscriber leaves at most one delete subscriber active, so an
        // earlier pending delete no longer reports back.
        deleteSavedSearchSubscriber?.dispose()

        deleteSavedSearchSubscriber = DeleteSavedSearchSubscriber(savedSearch)

        return deleteSavedSearchSubscriber!!
    }

    override fun clearNotificationAlertForItem(id: Int) {

        // Does nothing when no entry has this id.
        savedSearches.firstOrNull { it.id == id }?.apply {

            newest = 0
            source = null
        }
    }

    private fun reorderSavedSearchList() {

        // Lists of zero or one entry are already in order.
        if (savedSearches.size > 1) {
            savedSearches.sortWith(SavedSearchComparator())
        }
    }

    override fun clearSavedSearchs() {

        savedSearches.clear()
    }

    override fun deleteSearch(savedSearch: SavedSearch) {

        // Stored first so that the alert listener's retry can repeat this delete.
        savedSearchToDelete = savedSearch

        if (netConnection.isThereInternetConnection()) {
            val request = DeleteSearchRequest(sessionManager.tokenAuthorization, savedSearch.id)
            addNewSingleDisposable(deleteSavedSearchesUseCase.deleteSearch(request)) {
                getDeleteSavedSearchSubscriber(savedSearch)
            }
        } else {
            view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
        }
    }

    /**
     * Disposing first stops pending requests and the bus listener from calling back after the view
     * is gone.
     */
    override fun detachView() {
        savedSearchesSubscriber?.dispose()
        deleteSavedSearchSubscriber?.dispose()
        updateSavedSearch?.dispose()
        view = null
        super.detachView()
    }

    override fun getSavedSearchs() {

        if (netConnection.isThereInternetConnection()) {

            view?.showLoading()
            view?.hideRetryView()
            view?.hideEmptyView()

            val request = SavedSearchesRequest(sessionManager.tokenAuthorization)

            // The subscriber is reused across loads and rebuilt only when it is null or disposed;
            // isDisposed != false covers both cases, because a null subscriber yields null.
            if (savedSearchesSubscriber == null || savedSearchesSubscriber?.isDisposed != false) {
                savedSearchesSubscriber = SavedSearchesSubscriber()
            }

            addNewSingleDisposable(savedSearchesUseCase.getSavedSearchs(getSavedSearchsRequest = request)) { savedSearchesSubscriber!! }
        } else {
            view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
            view?.hideLoading()
        }
    }

    override fun onTakeView(view: BaseView) {

        super.onTakeView(view)
        this.view = view as SavedSearchView
        createObservableSavedSearch()
    }

    override fun updateSavedSearchsWithNotifications(): Boolean {

        var result = false

        val notifications: List<SavedSearchNotification>? = SavedSearchNotifications.getSavedSearchNotificationsList(context)
        val source = SavedSearchNotifications.getSavedSearchSource(context)

        // Returns true whenever both lists are non-empty, even if no notification id matches a
        // saved search.
        if (savedSearches.isNotEmpty() && notifications != null && notifications.isNotEmpty()) {
            // map is used only for its side effects, and its result is discarded.
            notifications.map { notification -> savedSearches.firstOrNull { it.id == notification.id }?.apply {
                newest = notification.count

                // A count of zero resets newest but keeps any earlier source.
                if (newest > 0) {
                    this.source = source
                }
            }
            }

            result = true
            reorderSavedSearchList()
        }

        return result
    }

    private val deleteSavedSearchRequestListener = object : AlertListener {

        override fun onRetry() {

            // Does nothing if no delete has been requested yet.
            savedSearchToDelete?.let { deleteSearch(it) }
        }
    }

    private fun updateSavedSearches(savedSearchResponse: SavedSearchesResponse) {

        val savedSearchList = savedSearchResponse.savedSearchs

        // Merge rule: an id already present keeps its local entry and is not replaced, and local
        // entries missing from the response remain; for example, local ids [1, 2] and response ids
        // [2, 3] give [1, 2, 3] before sorting.
        if (savedSearches.isNotEmpty() && savedSearchList.isNotEmpty()) {

            // only searches not yet in the list are added
            savedSearchList.map { searchResponse ->

                val foundSearch = savedSearches.firstOrNull { oldSearch ->
                    oldSearch.id == searchResponse.id
                }

                // add runs only when no local entry has this id.
                foundSearch ?: savedSearches.add(searchResponse)
            }

        } else if (savedSearchList.isNotEmpty()) {

            savedSearches.addAll(savedSearchList)
        }

        reorderSavedSearchList()
    }

    open inner class SavedSearchesSubscriber : ApiSubscriber(view, presenter = this@SavedSearchPresenter, null) {

        override fun onError(e: Throwable) {

            super.onError(e)

            Logger.e("SavedSearchPresenter onError: ${e.message}")

            view?.showRetryView()
            view?.hideEmptyView()
            view?.hideLoading()
        }

        /**
         * The response is either a SavedSearchesResponse or an ErrorResponse; any other type only
         * hides the loading view, which happens in every case.
         */
        override fun onSuccess(response: Any) {

            if (response is SavedSearchesResponse){
                handleSuccessResponse(response)
            } else if (response is ErrorResponse) {

                Logger.e("SavedSearchPresenter ErrorBody: code ${response.statusCode}")
                view?.showRetryView()
                view?.hideEmptyView()
            }

            view?.hideLoading()
        }

        private fun handleSuccessResponse(resp: SavedSearchesResponse) {

            updateSavedSearches(resp)

            // The view refresh runs after the merge and sort have updated savedSearches, so the
            // empty check below sees the merged size.
            view?.updateSavedSearchList()

            if (savedSearches.size == 0) {

                view?.showEmptyView()
                view?.hideRetryView()

            } else {

                view?.hideEmptyView()
                view?.hideRetryView()
            }
        }
    }

    /**
     * Passes deleteSavedSearchRequestListener as onAlertError, so a retry from the alert runs
     * deleteSearch again with savedSearchToDelete.
     */
    inner class DeleteSavedSearchSubscriber(private val savedSearch: SavedSearch) : ApiSubscriber(view, presenter = this@SavedSearchPresenter, onAlertError = deleteSavedSearchRequestListener) {

        override fun onError(e: Throwable) {

            super.onError(e)

            view?.failedDeleteSavedSearch(savedSearch)
        }

        override fun onSuccess(response: Any) {

            // An EmptyResponseMapper means the delete succeeded; an ErrorResponse reports failure
            // for this savedSearch.
            if (response is EmptyResponseMapper) {
                handleSuccessResponse()
            } else if (response is ErrorResponse) {
                view?.failedDeleteSavedSearch(savedSearch)
            }

            view?.hideLoading()
        }

        private fun handleSuccessResponse() {

            firebaseAnalyticsManager.sendTouchSavedSearchOff()
            // The local list is not changed here; the removal is signalled through a bus event
            // that carries the deleted search.
            deleteSavedSearchBus.send(BusObserverData(ObserverTypes.DELETE_SEARCH_SUCCESS, savedSearch))
        }
    }
}
