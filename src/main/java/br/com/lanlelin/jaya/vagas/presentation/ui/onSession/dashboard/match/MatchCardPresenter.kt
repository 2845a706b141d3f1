/*
 * Loads the match card shown on the dashboard and sends a build and an open analytics event at
 * most once per day each. onTakeView must run first: it keeps the card view and builds a
 * RecommendationsSubscriber that holds this presenter's success, failure and error handlers.
 * getMatchCard runs the subscriber on the IO dispatcher when online and a user is logged in. The
 * three handlers persist or clear matchData, show or hide the card and clear isCardUpdating, and
 * those two values decide hasNeedUpdateMatch. detachView cancels presenterScope, so later launches
 * from getMatchCard do not run.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match

import android.content.SharedPreferences

import api.ErrorResponse
import api.match.MatchCardResponse

import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard
import br.com.lanlelin.jaya.vagas.domain.subscribers.RecommendationsSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.MatchCardUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter

import crypto.Logger
import urls.DateUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchCardPresenter(
    private val matchCardUseCase: MatchCardUseCase,
    private val sharedPreferences: SharedPreferences
) : SessionPresenter() {
    private lateinit var matchCardSubscriber: RecommendationsSubscriber
    var matchData: MatchCard? = null
    private var isCardUpdating = false
    private var cardView: MatchCardView? = null

    private val presenterScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun detachView() {
        cardView = null
        presenterScope.cancel()
        super.detachView()
    }

    /**
     * Needs cardView already set: casting null to BaseView throws. onTakeView assigns it first.
     */
    private fun buildNewSubscriber(menuFragment: MenuFragment) {
        matchCardSubscriber = RecommendationsSubscriber(
            cardView as BaseView, context, menuFragment, this,
            sessionManager, matchCardUseCase,
            { response -> handleSuccessResponse(response) },
            { errorBody -> handleFailedResponse(errorBody) },
            { error -> handleError(error) }
        )
    }

    private fun handleError(error: Throwable) {
        // Wraps the throwable as an ErrorResponse so it takes the same hide path as a failed
        // response.
        handleFailedResponse(ErrorResponse(error.hashCode(), error.message ?: ""))
        Logger.e("MatchCardPresenter onError: ${error.hashCode()}: ${error.cause} - ${error.message}")
        isCardUpdating = false
    }

    private fun handleFailedResponse(error: ErrorResponse) {
        // A 404 means there is no match: the saved data is cleared so hasNeedUpdateMatch turns
        // true; other codes are logged and keep the old matchData.
        if (error.statusCode != 404) {
            Logger.e("MatchCardPresenter handleFailedResponse: ${error.statusCode} - ${error.errorDescription}")
            cardView?.hideMatchCard()
        } else {
            saveMatchData(null)
            cardView?.hideMatchCard()
        }
        cardView?.hideMatchCard()
        isCardUpdating = false
    }

    private fun handleSuccessResponse(response: MatchCardResponse) {
        saveMatchData(response.matchData)
        hasNeedSendEventMatchBuild(response.matchData.job.id)
        cardView?.buildMatchCard(response.matchData)
        cardView?.hideMatchCardLoading()
        isCardUpdating = false
    }

    private fun hasNeedSendEventMatchBuild(id: String) {
        // Holds the date string of the last send; the empty default means it was never sent. If it
        // holds yesterday's date, the event is sent and today's date stored, so a second call
        // today is skipped.
        val matchBuildEventAlreadySubmitted = sharedPreferences.getString("matchBuildEventAlreadySubmitted", "")
        if(matchBuildEventAlreadySubmitted != DateUtils.getDateStrNow()) {
            firebaseAnalyticsManager.sendBuildMatchByDay(id)
            sharedPreferences.edit().putString("matchBuildEventAlreadySubmitted", DateUtils.getDateStrNow()).apply()
        }
    }

    private fun saveMatchData(matchData: MatchCard?) {
        // Kept both in persistence under "MatchData" and in memory.
        persistence.save("MatchData", matchData)
        this.matchData = matchData
    }

    fun getMatchCard() {
        // Fails fast when onTakeView has not built the subscriber yet
        matchCardSubscriber
        if (netConnection.isThereInternetConnection()) {
            presenterScope.launch(Dispatchers.IO) {
                // With no user the subscriber is not called, but the flag is still cleared and the
                // loading hidden.
                sessionManager.user?.let {
                    isCardUpdating = true
                    matchCardSubscriber.callSubscriber()
                }
                // Cleared once callSubscriber returns, independent of which handler ran.
                isCardUpdating = false
                withContext(Dispatchers.Main) { cardView?.hideMatchCardLoading() }
            }
        }
    }

    fun getMatchCardIfNeeded() {
        // Fetches only when the first recommendation differs from the saved match's job, e.g.
        // saved job "A" and first recommendation "B"; with no saved match the old id falls back to
        // 0. An empty or null list hides the card.
        val list = VagasApplication.recommendationNotifyerHandler.list
        if(!list.isNullOrEmpty()){
            val jobId = list[0].id
            val oldJobId = matchData?.job?.id ?: 0
            if(oldJobId != jobId) {
                getMatchCard()
            } else {
                cardView?.hideMatchCardLoading()
            }
        }else{
            cardView?.hideMatchCard()
        }
    }

    fun hasNeedSendEventMatchOpen(id: String) {
        val matchOpenEventAlreadySubmitted = sharedPreferences.getString("matchOpenEventAlreadySubmitted", "")
        if(matchOpenEventAlreadySubmitted != DateUtils.getDateStrNow()) {
            firebaseAnalyticsManager.sendSeeMatchByDay(id)
            sharedPreferences.edit().putString("matchOpenEventAlreadySubmitted", DateUtils.getDateStrNow()).apply()

        }
    }

    /**
     * True when no update is running and the saved match is missing or dated other than today,
     * e.g. a match dated yesterday.
     */
    fun hasNeedUpdateMatch(): Boolean = !isCardUpdating && (DateUtils.getDateStrNow() != matchData?.date || matchData == null)

    fun onTakeView(view: BaseView, menuFragment: MenuFragment) {
        super.onTakeView(view)

        cardView = view as MatchCardView
        buildNewSubscriber(menuFragment)
    }

    /*
     * Called by MatchResultHandler: the three outcomes of the match request, as the subscriber
     * built in buildNewSubscriber reports them.
     */
    companion object {
        /**
         * Each entry returns the handler's Unit result typed as Any.
         */
        @JvmStatic
        fun getFirstMatchCardOnSuccess(presenter: MatchCardPresenter, response: MatchCardResponse): Any =
            presenter.handleSuccessResponse(response)

        @JvmStatic
        fun getFirstMatchCardOnError(presenter: MatchCardPresenter, errorBody: ErrorResponse): Any =
            presenter.handleFailedResponse(errorBody)

        @JvmStatic
        fun getFirstMatchCardOnFailure(presenter: MatchCardPresenter, error: Throwable): Any =
            presenter.handleError(error)
    }
}
