/*
 * Drives a job search results screen: it builds paged job requests from the current filter,
 * collects the returned pages in jobsResponse, and saves or deletes the current filter as a saved
 * search. getMoreJobs sends a request through addNewSingleDisposable with a JobsSubscriber, and
 * that subscriber's success handler merges the page via saveJobsResults and tells the view to
 * build or extend the list. saveSearch and deleteSearch follow the same path with their own
 * subscribers, which publish success on the bus. The observer created in onTakeView reacts to
 * those events by updating savedSearch and the notification toggle. onTakeView must run first,
 * because view is null until then and each subscriber is handed the view when it is built.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results

import api.EmptyResponseMapper
import api.ErrorResponse
import api.JobSearchResponse
import api.SavedSearchResponse
import request.DeleteSearchRequest
import request.GetJobsRequest
import request.SaveSearchRequest2

import errors.RequestErrorMessages
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.Facets
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.datasource.model.JobRequest
import br.com.lanlelin.jaya.vagas.datasource.model.JobRequestQueryFields
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.SaveSearchRequest
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.datasource.model.SearchOrder
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.domain.usingcases.DeleteSearchUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobsListUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.SaveSearchUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages

import io.reactivex.rxjava3.disposables.Disposable

import crypto.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent.inject

/**
 * The three use cases run the jobs, save and delete requests. bus is where the save and delete
 * subscribers publish their success events.
 */
class SearchResultsPresenter(
    private val searchResultsUseCase: JobsListUseCase,
    private val saveSearchUseCase: SaveSearchUseCase,
    private val deleteSearchUseCase: DeleteSearchUseCase,
    private val bus: DeleteSavedSearchBus,
):

    SessionPresenter(),
    SearchResultsContract {

    var count = 0

    /**
     * Rebuilt for every delete by getDeleteSearchSubscriber, so it carries the savedSearch current
     * at that call.
     */
    private var deleteSearchSubscriber: DeleteSearchSubscriber? = null

    /**
     * Built only when absent or disposed, and reused otherwise; detachView disposes it.
     */
    private var jobsSubscriber: JobsSubscriber? = null

    private var saveSearchSubscriber: SaveSearchSubscriber? = null

    /**
     * Non-null means the current filter is saved. SaveSearchSubscriber sets it on success, and a
     * matching DELETE_SEARCH_SUCCESS event clears it. Bus events are matched against it with ==.
     */
    var savedSearch: SavedSearch? = null
    /**
     * Created in onTakeView and disposed in detach. It is recreated only when missing or disposed,
     * so repeated onTakeView calls don't stack subscriptions.
     */
    private var savedSearchDeleteObserver: Disposable? = null

    /**
     * Null before onTakeView and after detach; most calls go through ?. and are skipped while it
     * is null.
     */
    private var view: SearchResultsView? = null

    /**
     * Resolved lazily from Koin on first access, which happens inside onTakeView.
     */
    val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)

    /**
     * Holds every loaded page merged together. Its page and totalPages decide whether getMoreJobs
     * sends a request.
     */
    var jobsResponse = JobSearchResponse()

    /**
     * Read at request time by buildJobRequest, getMoreJobs and saveSearch, so changes apply to the
     * next request only.
     */
    var filter: Filter = Filter()

    /**
     * Only read by needUsePreviousFacets; nothing in this class assigns it.
     */
    var previousFacets = Facets()

    /**
     * Offered when the token is empty in getMoreJobs; the retry calls getMoreJobs(true).
     */
    private val getMorJobsRequestListener: AlertListener = object : AlertListener{
        override fun onRetry() {
            getMoreJobs(true)
        }
    }

    /**
     * Passed to JobsSubscriber's base class. It shows the full-screen loading, then lets
     * retryGetJobs choose between a new search and the next page.
     */
    private val getJobListRequestListener = object : AlertListener{
        override fun onRetry() {
            view!!.showLoading()
            retryGetJobs()
        }
    }

    private val saveSearchRequestListener = object : AlertListener{
        override fun onRetry() {
            saveSearch()
        }
    }
    private val deleteSearchRequestListener = object : AlertListener{
        override fun onRetry() {
            deleteSearch()
        }
    }

    /**
     * Every query value is stored as a string under a JobRequestQueryFields key. The order comes
     * from the filter's orderId. Example: page "2" with an empty place and locals [a, b] gives
     * LOCAL "a,b".
     */
    private fun buildJobRequest(page: String): JobRequest {
        val request = JobRequest()

        request.jobRequest[JobRequestQueryFields.PAGE.value] = page
        request.jobRequest[JobRequestQueryFields.ORDER.value] = filter.searchOrder.orderType.orderId
        request.jobRequest[JobRequestQueryFields.INPUT.value] = filter.input
        request.jobRequest[JobRequestQueryFields.LOCAL.value] = filter.place
        // A state suggestion leaves place empty and sets locals instead (SearchPresenter.getFilter),
        // so the search is narrowed by those places.
        if (filter.place.isEmpty() && filter.locals.isNotEmpty()) {
            request.jobRequest[JobRequestQueryFields.LOCAL.value] = filter.locals.joinToString(",")
        }

        // A null flag leaves its key out of the map altogether instead of sending an empty value.
        if (filter.isPET != null) {
            request.jobRequest[JobRequestQueryFields.IS_PET.value] = filter.isPET!!
        }

        if (filter.isPCD != null) {
            request.jobRequest[JobRequestQueryFields.IS_PCD.value] = filter.isPCD!!
        }

        return request

    }

    /**
     * Each event is tested against all three types independently. Save and delete events act only
     * when their data equals the current savedSearch, so events for other searches are ignored.
     */
    private fun createObservableSavedSearchDelete() {
        if (savedSearchDeleteObserver == null || savedSearchDeleteObserver!!.isDisposed)
            // Reacts to saved-search and job-application events coming from the bus
            savedSearchDeleteObserver = rxBusPresenter.executeRxBusObserver { busObserverData ->
                if(busObserverData.type == ObserverTypes.SAVE_SEARCH_SUCCESS && busObserverData.data == savedSearch)
                    view?.enableNotifications()

                // Clearing savedSearch after a matching delete makes isThereSavedSearch false, so
                // a later saveSearch is allowed to run.
                if(busObserverData.type == ObserverTypes.DELETE_SEARCH_SUCCESS && busObserverData.data == savedSearch) {
                    view?.disableNotificationsIfNeeded(busObserverData.data!!)
                    resetSavedSearch()
                }

                // The event data is compared with job ids. Only jobs already loaded are marked
                // candidated and redrawn; others are ignored.
                if (busObserverData.type == ObserverTypes.JOB_APPLICATION_SUCCESS) {
                    jobsResponse.viewResultsList.jobList.find { it.id == busObserverData.data }?.let { item ->
                        item.candidated = true
                        view?.updateJobItem(item)
                    }
                }
            }
    }

    /**
     * Disposes any earlier delete subscriber and binds the new one to the current savedSearch. Its
     * success event then names the search that was actually deleted, even if savedSearch changes
     * in the meantime.
     */
    private fun getDeleteSearchSubscriber(): DeleteSearchSubscriber {
        this.deleteSearchSubscriber?.dispose()
        this.deleteSearchSubscriber = DeleteSearchSubscriber(savedSearch)
        return this.deleteSearchSubscriber!!
    }


    private val isFirstPageRetry: Boolean
        get() {
            // True while no page is loaded: a fresh search that failed left the list empty, so
            // the retry starts it again instead of asking for page 2.
            return isEmptyList()
        }

    /**
     * For pagination the footer spinner is used, so the list that is already loaded stays visible.
     */
    private fun showRespectiveLoading(isPagination: Boolean) {
        if (isPagination) {
            view?.showFooterLoading()
        } else {
            view?.showLoading()
        }
    }

    /**
     * Returns to the state before any page. page 1 is below the large totalPages, so the page <
     * totalPages check in getMoreJobs passes for the first request until a response sets the real
     * count.
     */
    override fun clearJobsResponse() {
        jobsResponse.apply {
            clear()
            totalItems = 0
            facets = Facets()
            totalPages = 99999
            page = 1
        }
    }

    /**
     * Does nothing when no search is saved. When there is no connection or the token is empty,
     * nothing is deleted: the notification toggle is switched back on and a connection alert is
     * shown, posted to the main thread through GlobalScope.
     */
    override fun deleteSearch() {

        if (netConnection.isThereInternetConnection()) {
            if (this.isThereSavedSearch()) {
                val token = sessionManager.token
                if (!token.isEmpty()) {
                    savedSearch?.let {
                        val request = DeleteSearchRequest(token, it.id)
                        // The supplier builds a fresh subscriber for each call, bound to the
                        // savedSearch checked by let.
                        addNewSingleDisposable(deleteSearchUseCase.deleteSearch(request)) { getDeleteSearchSubscriber() }
                    }
                } else {
                    GlobalScope.launch(Dispatchers.Main){
                        view?.enableNotifications()
                        view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
                    }
                }
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                view?.enableNotifications()
                view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
            }
        }
    }

    /**
     * Ends the bus subscription and clears view. onTakeView has to run again before the presenter
     * reacts to bus events.
     */
    override fun detach() {
        this.savedSearchDeleteObserver?.dispose()
        this.view = null
        super.detachView()
    }

    /**
     * Hides both spinners before disposing the subscribers, so neither stays on screen for a
     * request cancelled here.
     */
    override fun detachView() {
        view?.hideFooterLoading(getJobsListSize(), true)
        view?.hideLoading()

        jobsSubscriber?.dispose()
        saveSearchSubscriber?.dispose()
        deleteSearchSubscriber?.dispose()
    }

    override fun facets(): Facets {
        return jobsResponse.facets
    }

    override fun filterIsEmpty(): Boolean {
        return filter.isEmpty()
    }

    override fun getJobsListSize(): Int {
        return jobsResponse.viewResultsList.jobList.size
    }

    /**
     * A new search (isPagination false) clears the results first and always asks for page 1.
     * Pagination asks for page + 1 and sends nothing once page reaches totalPages. For example,
     * when page 3 of 3 is loaded, no request goes out and no alert is shown.
     */
    override fun getMoreJobs(isPagination: Boolean) {
        if (netConnection.isThereInternetConnection()) {
            if (!isPagination) {
                clearJobsResponse()
            }
            if (jobsResponse.page < jobsResponse.totalPages) {
                val token = sessionManager.token
                if (!token.isEmpty()) {
                    showRespectiveLoading(isPagination)
                    val page = if (isPagination) (jobsResponse.page + 1).toString() else "1"
                    val request = GetJobsRequest(
                            token,
                            buildJobRequest(page)
                    )

                    // An undisposed JobsSubscriber is reused; a new one is built only when none
                    // exists or it was disposed.
                    if (jobsSubscriber == null || jobsSubscriber?.isDisposed == true)
                        jobsSubscriber = JobsSubscriber(isPagination)

                    addNewSingleDisposable(searchResultsUseCase.getJobsList(
                            request,
                            filter.benefitsIds,
                            filter.areasIds,
                            filter.levelsIds,
                            filter.localsIds,
                            filter.hiringTypesIds
                    )) { jobsSubscriber!! }
                } else {
                    view?.showErrorAlert(getMorJobsRequestListener, RequestErrorMessages.ERROR_REQUEST)
                }
            }
        } else {
            view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
        }
    }

    /**
     * After clearJobsResponse this is true until a response replaces totalPages with the real
     * count.
     */
    override fun hasPagination(): Boolean {
        return jobsResponse.totalPages > 1
    }

    override fun isEmptyList(): Boolean {
        return jobsResponse.viewResultsList.jobList.isEmpty()
    }

    override fun isSameSavedSearch(data: Any): Boolean {
        return data is SavedSearch && data == savedSearch
    }

    override fun isThereSavedSearch(): Boolean {
        return savedSearch != null
    }

    /**
     * True only when no job is loaded and the stored facets aren't empty.
     */
    override fun needUsePreviousFacets(): Boolean {
        return isEmptyList() && !previousFacets.isEmpty()
    }

    /**
     * The cast throws ClassCastException for any BaseView that isn't a SearchResultsView. The bus
     * observer is set up only after the view is stored.
     */
    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        this.view = view as SearchResultsView
        createObservableSavedSearchDelete()
    }

    /**
     * Reads what saveJobsResponseInFile wrote under the class-name key, and uses an empty response
     * when nothing is stored. Because it goes through saveJobsResults, a stored page 1 replaces
     * the current list, while a later page is appended to it.
     */
    override fun recoveryJobsResponse() {
        val name = JobSearchResponse::class.java.name
        val jobSearchResponse = persistence.retrieve(name, JobSearchResponse::class.java)
        saveJobsResults(jobSearchResponse ?: JobSearchResponse())
    }

    override fun resetSavedSearch() {
        savedSearch = null
    }

    /**
     * Leaves the actual request to the view, through startNewSearch or continuePagination.
     */
    override fun retryGetJobs() {
        if (isFirstPageRetry) {
            view?.startNewSearch()
        } else {
            view?.continuePagination()
        }
    }

    override fun saveJobsResponseInFile() {
        val name = JobSearchResponse::class.java.name
        persistence.save(name, jobsResponse)
    }

    override fun saveJobsResults(jobsResponse: JobSearchResponse) {
        // Only a first-page response clears the stored results. Every response then adds its jobs
        // to the list and replaces the totals, facets, page count and page number.
        if (jobsResponse.page == 1) {
            this.jobsResponse.clear()
        }
        // Example: with 20 jobs loaded, page 2 with 20 more leaves 40. A page 1 response with 15
        // jobs leaves 15.
        this.jobsResponse.viewResultsList.jobList += jobsResponse.viewResultsList.jobList
        this.jobsResponse.totalItems = jobsResponse.totalItems
        this.jobsResponse.facets = jobsResponse.facets
        this.jobsResponse.totalPages = jobsResponse.totalPages
        this.jobsResponse.page = jobsResponse.page
    }

    /**
     * Does nothing when a search is already saved. Every failure path switches the notification
     * toggle off, because nothing was saved.
     */
    override fun saveSearch() {
        if (netConnection.isThereInternetConnection()) {
            if (!isThereSavedSearch()) {
                val searchSaveRequest = SaveSearchRequest(
                        filter.input,
                        // The place the search used (buildJobRequest): a whole state stands in locals.
                        filter.place.ifEmpty { filter.locals.joinToString(",") },
                        filter.benefitsIds,
                        filter.areasIds,
                        filter.levelsIds,
                        filter.localsIds,
                        filter.hiringTypesIds,
                        filter.isPCD,
                        filter.isPET
                )
                val token = sessionManager.token
                if (!token.isEmpty()) {
                    // Only the request part of SaveSearchRequest is sent, together with the token.
                    val request = SaveSearchRequest2(token, searchSaveRequest.request)

                    // Reused while undisposed, the same way as jobsSubscriber in getMoreJobs.
                    if(saveSearchSubscriber == null || saveSearchSubscriber?.isDisposed == true)
                        this.saveSearchSubscriber = SaveSearchSubscriber()

                    addNewSingleDisposable(saveSearchUseCase.saveSearch(request)) { saveSearchSubscriber!! }
                } else {
                    GlobalScope.launch(Dispatchers.Main){
                        view?.disableNotifications()
                        view?.showErrorAlert(saveSearchRequestListener, RequestErrorMessages.ERROR_REQUEST)
                    }
                }
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                view?.disableNotifications()
                view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
            }
        }
    }

    override fun searchOrder(): SearchOrder {
        return filter.searchOrder
    }

    override fun updateSearchOrder(searchOrder: SearchOrder) {
        filter.searchOrder = searchOrder
    }

    /**
     * Its own savedSearch shadows the presenter's, so handleSuccessResponse announces the search
     * this request deleted. Both failure paths switch notifications back on, because the search is
     * still saved.
     */
    inner class DeleteSearchSubscriber(private val savedSearch: SavedSearch?) : ApiSubscriber(view, this@SearchResultsPresenter, deleteSearchRequestListener){

            private fun handleSuccessResponse(){
                firebaseAnalyticsManager.sendTouchSavedSearchOff()
                bus.send(BusObserverData(ObserverTypes.DELETE_SEARCH_SUCCESS, savedSearch))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                handleErrorResponse(e)
                view?.enableNotifications()
            }

            override fun onSuccess(response: Any) {
                super.onSuccess(response)

                // Only EmptyResponseMapper counts as success. Any response type other than it and
                // ErrorResponse is ignored.
                if(response is EmptyResponseMapper){
                    handleSuccessResponse()
                }else if(response is ErrorResponse){
                    view?.let {
                        it.showMessage("Não foi possível remover sua busca. Por favor, tente novamente mais tarde.")
                        it.failedDeleteSavedSearch()
                        it.enableNotifications()
                    }
                }
            }
        }

    /**
     * isPagination picks which spinner the error paths hide.
     */
    inner class JobsSubscriber(private val isPagination: Boolean) : ApiSubscriber(view, this@SearchResultsPresenter, getJobListRequestListener) {

        /**
         * Used for the alert in onError. Unlike getJobListRequestListener, it calls retryGetJobs
         * without first showing the full-screen loading.
         */
        private val alertCallback: AlertListener = object : AlertListener{
            override fun onRetry() {
                retryGetJobs()
            }
        }

        /**
         * Hides the spinner that matches the kind of request, then offers a retry through
         * alertCallback.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            handleErrorResponse(e)
            if (!isPagination)
                view?.hideLoading()
            else
                view?.hideFooterLoading(getJobsListSize(), true)

            view?.showAlert(alertCallback, ErrorMessages.ERROR_CONNECTION_WITH_BUTTON)
        }

        /**
         * Branches on response.page, not on isPagination. Page 1 stores the response before
         * buildInitialItems draws it, and the header is given the new total and the current order.
         */
        private fun handleSuccessResponse(response: JobSearchResponse){

            if(response.page == 1){
                if(!response.viewResultsList.jobList.isEmpty())
                    view?.hideEmptyView()
                else
                    view?.showEmptyView()

                view?.hideLoading()
                view?.updateHeader(response.totalItems, searchOrder())
                saveJobsResults(response)
                view?.buildInitialItems(response.viewResultsList)
            }else{
                // The size is read before saveJobsResults adds the page, so addMoreItems gets the
                // old count as the insertion offset. For example, 20 items are shown, then
                // page 2 is appended at 20.
                val jobListSize = getJobsListSize()
                saveJobsResults(response)
                view?.addMoreItems(response.viewResultsList, jobListSize)
                view?.hideFooterLoading(response.page, false)

                if(!response.viewResultsList.jobList.isEmpty())
                    view?.hideEmptyView()
                else
                    view?.showEmptyView()
            }
        }

        /**
         * For an ErrorResponse, super.handleFailedResponse runs before the matching spinner is
         * hidden.
         */
        override fun onSuccess(response: Any) {
            if(response is JobSearchResponse){
                handleSuccessResponse(response)
            }else if(response is ErrorResponse) {
                super.handleFailedResponse(response)

                this@SearchResultsPresenter.view?.let {
                    if (!isPagination)
                        it.hideLoading()
                    else
                        it.hideFooterLoading(getJobsListSize(), true)
                }
            }
        }
    }

    /**
     * No retry listener is passed; a failed save can only be retried by calling saveSearch again.
     */
    inner class SaveSearchSubscriber : ApiSubscriber(view, this@SearchResultsPresenter, null) {

        /**
         * savedSearch is taken from the response, so later deletes and the matching of bus events
         * use the search as the server returned it.
         */
        private fun handleSuccessResponse(response: SavedSearchResponse){
            firebaseAnalyticsManager.sendTouchSavedSearchOn()
            bus.send(BusObserverData(ObserverTypes.SAVE_SEARCH_SUCCESS, response.saveSearchResult))
            savedSearch = response.saveSearchResult
        }

        /**
         * Logs the message, then switches the toggle off, because the save did not go through.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            Logger.e("SearchResultsPresenter onError: ${e.message}")
            handleErrorResponse(e)
            view?.disableNotifications()
        }

        /**
         * An ErrorResponse logs its status code and shows a fixed message; any other response type
         * is ignored.
         */
        override fun onSuccess(response: Any) {
            if(response is SavedSearchResponse){
                handleSuccessResponse(response)
            }else if(response is ErrorResponse) {
                Logger.e("SearchResultsPresenter ErrorBody: code ${response.statusCode}")
                view?.let {
                    it.showMessage("Não foi possível salvar sua busca. Por favor, tente novamente mais tarde.")
                    it.failedSavedSearch()
                    it.disableNotifications()
                }
            }
        }
    }

    companion object {
        // Called by ResultsSupplier: the subscriber each request of this presenter hands to
        // addNewSingleDisposable (delete saved search, jobs page, save search).
        @JvmStatic
        fun deleteSearchSubscriberOf(presenter: SearchResultsPresenter): Any = presenter.getDeleteSearchSubscriber()

        /**
         * Unlike deleteSearchSubscriberOf, which disposes the old subscriber and builds a new one,
         * this returns the existing subscriber. It throws NullPointerException if getMoreJobs has
         * not created one yet.
         */
        @JvmStatic
        fun jobsSubscriberOf(presenter: SearchResultsPresenter): Any = presenter.jobsSubscriber!!

        /**
         * Throws NullPointerException if saveSearch has not built a subscriber yet.
         */
        @JvmStatic
        fun saveSearchSubscriberOf(presenter: SearchResultsPresenter): Any = presenter.saveSearchSubscriber!!
    }
}
