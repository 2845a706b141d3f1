/*
 * Loads, saves and clears recent searches for a view, running database work on a dedicated worker
 * thread and passing results back to the main thread through a Handler. When the session is logged
 * in and a preferences flag says the server list has not been fetched, a load asks the API
 * instead; the subscriber sets that flag, stores the response, and the stored rows are read back
 * and handed to the view. onTakeView must run first, since it starts the worker thread whose
 * isAlive getRecentsSearchs and saveRecentSearch check, and detachView disposes the subscriber,
 * quits the thread and drops the view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import api.ErrorResponse
import api.RecentSearchesMapper
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DbWorkerThread
import br.com.lanlelin.jaya.vagas.domain.usingcases.RecentsSearchsUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import request.RecentSearchRequest

/**
 * This class allow to retrive recents searchs from database
 */
class RecentSearchesPresenter(
    private val recentsSearchsUseCase: RecentsSearchsUseCase,
    private val sharedPreferences: SharedPreferences
) : SessionPresenter(), RecentSearchesContract {

    private var view: RecentSearchesView? = null
    /**
     * Last list given to a build method; stays null until a load completes, and
     * thereAreRecentSearches reads it.
     */
    private var recentsList: List<RecentSearch>? = null
    /**
     * Started in onTakeView and restarted on demand once it has ended; detachView checks
     * isInitialized before quitting it.
     */
    private lateinit var mDbWorkerThread: DbWorkerThread
    /**
     * Kept so that a live subscriber is reused across API calls.
     */
    private var recentsSubscriber: RecentsSubscriber? = null
    /**
     * Bound to the main looper so the posted blocks reach the view on the UI thread.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    private fun startWorkerThreadDatabase() {
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
    }

    /**
     * Runs on the worker thread; after the save it sets the "recentsSearchsSent" preference to
     * false.
     */
    private fun runSaveRecentSearch(recentSearch: RecentSearch) {
        recentsSearchsUseCase.saveRecentSearch(recentSearch)
        sharedPreferences.edit().putBoolean("recentsSearchsSent", false).apply()
    }

    private fun runBuildRecentsList(
        recentsList: List<RecentSearch>,
        openRecentsHub: Boolean
    ) {

        this.recentsList = recentsList

        // An empty list is still stored, but the view is not called, so what it shows stays as it
        // was.
        if (recentsList.isNotEmpty()) {
            view?.buildRecentsList(recentsList, openRecentsHub)
        }
    }

    /**
     * Runs on the worker thread. The database is read first even when the API branch is taken, and
     * those rows are then unused. Example: logged in with the flag false sends an API request,
     * while logged out or flag true posts the database rows to the UI.
     */
    private fun runGetRecentsSearchs(openRecentsHub: Boolean) {
        val recentsListFromDB = recentsSearchsUseCase.getRecentsSearchs()

        if (sessionManager.isLogged() && !sharedPreferences.getBoolean(RECENTS_SEARCHS_FROM_API, false)) {

            // so if is logged and dont have the data from backend, so get it from the web service
            getRecentsSearchsFromAPI()

        } else {

            // Posted to the main thread because runBuildRecentsList calls into the view.
            mUiHandler.post {

                runBuildRecentsList(recentsListFromDB, openRecentsHub)
            }
        }
    }

    /**
     * Worker thread: saves the API rows, then reads the table back so the view gets what the
     * database holds rather than the raw response.
     */
    private fun runStoreRecentsSearchs(recentsSearchs: RecentSearchesMapper) {

        recentsSearchsUseCase.saveAllRecentsSearchs(recentsSearchs)

        val recentsSearchsGotByInsertAll = recentsSearchsUseCase.getRecentsSearchs()

        if (recentsSearchsGotByInsertAll.isNotEmpty()) {

            mUiHandler.post {

                runBuildRecentsListFromStore(recentsSearchsGotByInsertAll)
            }
        }
    }

    /**
     * Like runBuildRecentsList, but uses the view's overload that takes no openRecentsHub
     * argument.
     */
    private fun runBuildRecentsListFromStore(recentsList: List<RecentSearch>) {

        this.recentsList = recentsList

        if (recentsList.isNotEmpty()) {

            view?.buildRecentsList(recentsList)
        }
    }

    private fun getRecentsSearchsFromAPI() {

        // The request carries the session's authorization token.
        addNewSingleDisposable(
            recentsSearchsUseCase.getRecentsSearchsFromAPI(
                RecentSearchRequest(sessionManager.tokenAuthorization)
            )
        ) { getRecentsSubscriber() }
    }

    override fun detachView() {

        // Disposed only when present and still active.
        if (recentsSubscriber != null && !recentsSubscriber!!.isDisposed) {
            recentsSubscriber?.dispose()
        }

        // The thread is uninitialized if onTakeView never ran.
        if (this::mDbWorkerThread.isInitialized) {
            mDbWorkerThread.quit()
        }

        view = null
        super.detachView()
    }

    override fun getRecentsSearchs(openRecentsHub: Boolean) {

        // Restarts the worker if it has ended, for instance after detachView quit it.
        if (!mDbWorkerThread.isAlive) {

            startWorkerThreadDatabase()
        }

        mDbWorkerThread.postTask(
            Runnable {

                runGetRecentsSearchs(openRecentsHub)
            }
        )
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)

        this.view = view as RecentSearchesView

        startWorkerThreadDatabase()
    }

    override fun resetRecentsSearchs() {

        // Deletion runs on the IO dispatcher while the flag is cleared without waiting, so the
        // next load by a logged-in user fetches from the API again.
        GlobalScope.launch(Dispatchers.IO) {

            recentsSearchsUseCase.deleteAllRecentsSearchs()
        }

        sharedPreferences.edit().putBoolean(RECENTS_SEARCHS_FROM_API, false).apply()
    }

    override fun saveRecentSearch(recentSearch: RecentSearch) {

        if (!mDbWorkerThread.isAlive) {

            startWorkerThreadDatabase()
        }

        mDbWorkerThread.postTask(
            Runnable {

                runSaveRecentSearch(recentSearch)
            }
        )
    }

    override fun thereAreRecentSearches(): Boolean {

        // True only after a load stored a non-empty list.
        return recentsList != null && recentsList!!.size > 0
    }

    open inner class RecentsSubscriber(
    ) : ApiSubscriber(view, this@RecentSearchesPresenter, null) {

        private fun handleSuccessResponse(response: RecentSearchesMapper) {

            // Marks the server list as fetched, so later loads read only the database.
            sharedPreferences.edit().putBoolean(RECENTS_SEARCHS_FROM_API, true).apply()

            storeRecentsSearchsInDatabase(response)
        }

        override fun handleFailedResponse(errorBody: ErrorResponse) {

            // Keeps the flag false so the next load tries the API again.
            sharedPreferences.edit().putBoolean(RECENTS_SEARCHS_FROM_API, false).apply()
        }

        /**
         * Responses of any other type are ignored.
         */
        override fun onSuccess(response: Any) {
            if (response is RecentSearchesMapper) {
                handleSuccessResponse(response)
            } else if (response is ErrorResponse) {
                handleFailedResponse(response)
            }
        }
    }

    private fun storeRecentsSearchsInDatabase(recentsSearchs: RecentSearchesMapper) {

        if (!mDbWorkerThread.isAlive) {

            startWorkerThreadDatabase()
        }

        mDbWorkerThread.postTask(
            Runnable {

                runStoreRecentsSearchs(recentsSearchs)
            }
        )
    }

    private fun getRecentsSubscriber() : RecentsSubscriber {
        // A new subscriber is created when none exists or the last one is disposed.
        if(recentsSubscriber == null || recentsSubscriber!!.isDisposed) {
            recentsSubscriber = RecentsSubscriber()
        }

        return recentsSubscriber!!
    }

    companion object {

        const val RECENTS_SEARCHS_FROM_API = "recentsSearchsFromAPI"

        // Called by DeferredToggle: the worker-thread task of getRecentsSearchs.
        @JvmStatic
        fun handleRecentSearches(presenter: RecentSearchesPresenter, openRecentsHub: Boolean) {
            // Runs the load on the caller's thread, without posting it to the worker.
            presenter.runGetRecentsSearchs(openRecentsHub)
        }
    }
}
