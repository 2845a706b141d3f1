/*
 * Drives a location search box: typed text is trimmed and lowercased, and once it holds enough
 * non-space characters the presenter either fetches locales for its leading prefix from the API or
 * filters the list already held in localViewModel. Only the first minCharsCountToSearch characters
 * are sent, so longer text sharing that prefix is served by local filtering. While a request runs,
 * new input only sets a pending flag. LocalSubscriber then filters with the latest text and, if
 * the flag is set, sends one follow-up request.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import android.content.Context
import api.ErrorResponse
import api.LocaleResponseMapper
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DbWorkerThread
import br.com.lanlelin.jaya.vagas.domain.usingcases.LocalsUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import request.LocalRequest

class LocalSearchPresenter(
    private val localUseCase: LocalsUseCase,
    val localViewModel: LocalViewModel
) : SessionPresenter(), LocalPresenter {

    /**
     * Previous search text, copied from strSearch before strSearch is replaced, so
     * mainStringWasChanged can compare the two prefixes.
     */
    private var lastStrSearched:String = ""
    /**
     * Current search text; the subscriber filters with its value when the response arrives, not
     * the value that was sent.
     */
    private var strSearch:String = ""
    private var mDbWorkerThread:DbWorkerThread? = null

    private var view: LocalView? = null
    private var activityView: LocalActivityView? = null
    private var localSubscriber: LocalSubscriber? = null
    /**
     * True from the start of a request until a success or failure response; while true,
     * searchLocal defers instead of sending another request.
     */
    private var requestIsInProgress:Boolean = false
    /**
     * Set when input changes mid-request in a way that needs fresh API data; handleSuccessResponse
     * reads it and clears it.
     */
    private var localStrSearchWasChangedDuringARequest:Boolean = false


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // ViewModel
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private fun filterLocales(){
       if (strSearch.isEmpty()){
            view?.showNonContentMessage()
        } else {
            localViewModel.cleanData()
            // Rebuilds the filtered list for the current text; whether it comes out empty decides
            // which message the view shows.
            localViewModel.filterAndOrderData(strSearch, context)
            if (localViewModel.localList.isEmpty()) {
                view?.showNonContentMessage()
            } else {
                view?.showFilterResults()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // API Request
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private fun getLocalSubscriber():LocalSubscriber{
        // Reuses the current subscriber while it is live and replaces a disposed one, because a
        // disposed observer receives no further results.
        return if (localSubscriber != null && !localSubscriber!!.isDisposed) {
            localSubscriber!!
        } else {
            localSubscriber = LocalSubscriber()
            localSubscriber!!
        }
    }

    private fun getLocalsFromAPI(strSearch:String){
       // The request carries the session token and the search prefix; the lambda supplies the
       // subscriber that receives the single result.
       addNewSingleDisposable(localUseCase.getLocals(LocalRequest(sessionManager.token,strSearch))
        ) {
            getLocalSubscriber()
        }
    }

    /**
     * Decides, for input that arrives mid-request, whether another request is needed after the
     * current one. Text shorter than the minimum clears the data and needs none; otherwise a
     * request is needed when nothing is cached or the prefix moved.
     */
    private fun localRequestNeedToBeCalled(): Boolean {
        return when {
            strSearch.isEmpty() -> {
                false
            }
            strSearch.length < localViewModel.minCharsCountToSearch -> {
                resetLocales()
                false
            }
            else -> {
                localViewModel.localListRaw.isEmpty() || mainStringWasChanged()
            }
        }
    }

    private fun mainStringWasChanged(): Boolean {
        if (localViewModel.localListRaw.isEmpty()){
            return true
        }
        // With minCharsCountToSearch 3: last "sao" and current "sao pa" give prefixes "sao" and
        // "sao", so contains is true and the result is false, and the list is filtered locally.
        // Current "rio" gives true and a new request. A last string shorter than 3 makes contains
        // false, which forces a request.
        val contains = lastStrSearched.length >= localViewModel.minCharsCountToSearch && strSearch.subSequence(0, localViewModel.minCharsCountToSearch).contains(lastStrSearched.subSequence(0, localViewModel.minCharsCountToSearch))
        return strSearch.length < localViewModel.minCharsCountToSearch || !contains
    }

    private fun requestLocalResultsFromApi(strSearch: String) {
        resetLocalSearch()
        view?.showWaitMessage()
        requestIsInProgress = true
        // Callers reach this only once strSearch has at least minCharsCountToSearch characters, so
        // the substring stays in range.
        val localForSearch = strSearch.substring(0,localViewModel.minCharsCountToSearch)
        getLocalsFromAPI(localForSearch)
    }

    private fun resetLocales() {
        localViewModel.cleanData()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Override
    /////////////////////////////////////////////////////////////////////////////////////////////////

    override fun bringSuggestions(context: Context) {
        LocalSuggestion.values().forEach {
            localViewModel.addSuggestion(it, context)
        }
    }

    /**
     * Clears both view references before the parent detach, so late subscriber callbacks find view
     * null and update nothing.
     */
    override fun detachView() {
        this.mDbWorkerThread?.quit()
        this.view = null
        this.activityView = null
        super.detachView()
    }

    override fun onTakeActivityView(view: LocalActivityView) {
        super.onTakeView(view)
        this.activityView = view
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        this.view = view as LocalView
    }

    override fun resetLocalSearch(){
        localViewModel.resetLocalSearch()
    }

    override fun retrieveLocal(): LocalData? {
        return persistence.retrieve(LocalData::class.java.name , LocalData::class.java)
    }

    override fun saveLocal(localData: LocalData?) {
        // Saves only for a logged-in session and a non-null value; retrieveLocal reads the same
        // class-name key.
        if (this.sessionManager.isLogged() && localData != null) {
            persistence.save<LocalData>(LocalData::class.java.name, localData)
        }
    }

    override fun searchLocal(localStr: String) {
        // Text equal to a suggestion value is ignored, so choosing a suggestion neither changes
        // the stored strings nor starts a search.
        if (!LocalSuggestion.isASuggestionValue(localStr.trim(), context)) {
            this.lastStrSearched = strSearch.trim().lowercase()
            this.strSearch = localStr.trim().lowercase()

            // Counts only non-whitespace characters, so "a  b" counts as 2 against the minimum,
            // while strSearch keeps its inner spaces.
            if (StringBuilder().let {
                    strSearch.forEach { c ->
                        if (c.isWhitespace().not())
                            it.append(c)
                    }
                    it.toString()
                }.length < localViewModel.minCharsCountToSearch) {
                resetLocalSearch()
                // Text below the minimum needs no request once the current one ends.
                localStrSearchWasChangedDuringARequest = false
            } else {
                if (strSearch.isEmpty()) {
                    this.resetLocales()
                }

                if (!requestIsInProgress) {
                    if (mainStringWasChanged()) {
                        //request to API
                        this.requestLocalResultsFromApi(strSearch)
                    } else {
                        this.filterLocales()
                    }
                } else {
                    view?.showWaitMessage()
                    // The running request is not restarted; the flag records whether its response
                    // must be followed by a request for the latest text.
                    localStrSearchWasChangedDuringARequest = localRequestNeedToBeCalled()
                }
            }
        }

    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Service Observers
    /////////////////////////////////////////////////////////////////////////////////////////////////
    inner class LocalSubscriber : ApiSubscriber(view, this@LocalSearchPresenter, null) {

        /**
         * The raw data is replaced and filtered against strSearch as it is now, which may be newer
         * than the text that was sent.
         */
        private fun handleSuccessResponse(localeResponse: LocaleResponseMapper){

            requestIsInProgress = false
            this@LocalSearchPresenter.localViewModel.cleanData()
            this@LocalSearchPresenter.localViewModel.convertRawData(localeResponse)
            this@LocalSearchPresenter.localViewModel.filterAndOrderData(strSearch, context)
            if (this@LocalSearchPresenter.localViewModel.localList.isEmpty()){
                this@LocalSearchPresenter.view?.showNonContentMessage()
            } else {
                this@LocalSearchPresenter.view?.showFilterResults()
            }

            // Sends at most one follow-up request, for the latest text, and then clears the flag
            // so later responses do not repeat it.
            if (localStrSearchWasChangedDuringARequest){
                this@LocalSearchPresenter.view?.showWaitMessage()
                requestLocalResultsFromApi(strSearch)
                localStrSearchWasChangedDuringARequest = false
            }
        }

        override fun handleFailedResponse(errorBody: ErrorResponse){
            // Clears the in-progress flag so the next keystroke can send a request; the pending
            // flag is left as it is.
            requestIsInProgress = false
            this@LocalSearchPresenter.view?.showErrorMessage()
        }

        override fun onSuccess(response: Any) {
            // Dispatches by runtime type: a LocaleResponseMapper is handled as success and an
            // ErrorResponse as failure.
            when(response){
                is LocaleResponseMapper -> {
                    handleSuccessResponse(response)
                }
                is ErrorResponse -> {
                    handleFailedResponse(response)
                }
            }
        }

    }

}
