/*
 * Shows job recommendations held in the shared VagasApplication.recommendationNotifyerHandler list
 * and requests fresh ones through a RecommendationsSubscriber built from the match card use case.
 * onTakeView must run before getRecommendations, because it stores the view and builds the
 * lateinit subscriber, and reading that subscriber earlier throws. Each path re-reads the shared
 * handler list instead of keeping its own copy, so the view always reflects whatever that handler
 * holds. The subscriber reports back through three callbacks, which lead to either the filled
 * list, the empty view or the error view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations

import api.ErrorResponse
import api.match.MatchCardResponse
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.domain.subscribers.RecommendationsSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.MatchCardUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import crypto.Logger

class RecommendationsPresenter(private val matchUseCase: MatchCardUseCase) : SessionPresenter(), RecommendationsContract {

    /**
     * Public so the view can read it; it starts as an empty list and init replaces it with the
     * handler's list.
     */
    var recommendationsList: List<Job> = java.util.ArrayList()

    private lateinit var subscriber: RecommendationsSubscriber

    private var view: RecommendationsView? = null

    init {

        recommendationsList = VagasApplication.recommendationNotifyerHandler.list
        Logger.d("RecPresenter getRecommendations intial size: ${recommendationsList.size}")
    }

    override fun detachView() {
        view = null
        super.detachView()
    }

    /**
     * A non-empty cache with forceCall false only reloads the view; an empty cache, or forceCall
     * true, starts a new request.
     */
    override fun getRecommendations(forceCall: Boolean) {

        recommendationsList = VagasApplication.recommendationNotifyerHandler.list

        // the cached list is shown unless a new request is forced
        if (recommendationsList.isNotEmpty() && !forceCall) {

            view?.reloadRecycleData()

        } else {

            subscriber.callSubscriber()
        }
    }

    override fun onTakeView(view: BaseView) {

        super.onTakeView(view)

        // Throws ClassCastException if the view is not a RecommendationsView.
        this.view = view as RecommendationsView

        buildSubscriber()
    }

    private fun buildSubscriber() {

        // The view was just set by onTakeView, so this block runs; each callback captures this
        // presenter and hands it to the companion handlers.
        view?.let { view ->

            this.subscriber = RecommendationsSubscriber(
                matchCardUseCase = matchUseCase,
                view = view,
                context = context,
                presenter = this,
                sessionManager = sessionManager,
                onFailedCallback = { errorBody ->
                    handleSubscriberErrorBody(this, errorBody)
                },
                onErrorCallback = { error ->
                    handleSubscriberError(this, error)
                },
                onSuccessCallback = { response ->
                    handleSubscriberSuccess(this, response)
                }
            )
        }
    }

    companion object {

        private fun handleSubscriberSuccess(presenter: RecommendationsPresenter, response: MatchCardResponse) {

            // The response is not read; the shown list is always re-read from the shared
            // handler.
            presenter.recommendationsList = VagasApplication.recommendationNotifyerHandler.list
            Logger.d("RecPresenter getRecommendations new size: ${presenter.recommendationsList.size}")

            // An empty shared list after a successful call shows the empty view rather than an
            // empty recycler.
            if (presenter.recommendationsList.isEmpty()) {
                Logger.d("RecPresenter getRecommendations empty list")
                presenter.view?.showEmptyView()
            } else {
                Logger.d("RecPresenter getRecommendations not empty list")
                presenter.view?.reloadRecycleData()
            }
        }

        private fun handleSubscriberErrorBody(presenter: RecommendationsPresenter, errorBody: ErrorResponse) {

            // A 404 is treated as having no recommendations and shows the empty view; any other
            // status shows the error view.
            if (errorBody.statusCode == 404) {
                presenter.view?.showEmptyView()
            } else {
                presenter.view?.showErrorView()
            }
        }

        private fun handleSubscriberError(presenter: RecommendationsPresenter, error: Throwable) {

            // Only the hash code, cause and message are logged; the view gets the same error view
            // whatever the throwable is.
            Logger.e("MyRecoomendationPresenter onError: ${error.hashCode()}: ${error.cause} - ${error.message}")
            presenter.view?.showErrorView()
        }

        /*
         * Called by RecommendationsResultHandler: the three outcomes of the recommendations
         * request.
         */
        @JvmStatic
        fun getSubscriberOnSuccess(presenter: RecommendationsPresenter, response: MatchCardResponse): Any =
            handleSubscriberSuccess(presenter, response)

        /**
         * Returns Unit typed as Any and leads to the same handling as onFailedCallback.
         */
        @JvmStatic
        fun getSubscriberOnError(presenter: RecommendationsPresenter, errorBody: ErrorResponse): Any =
            handleSubscriberErrorBody(presenter, errorBody)

        @JvmStatic
        fun getSubscriberOnFailure(presenter: RecommendationsPresenter, error: Throwable): Any =
            handleSubscriberError(presenter, error)
    }
}
