package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the recommendations screen asks of its presenter.
 */
interface RecommendationsContract : SessionContract {
    /**
     * Shows the recommended jobs: the app-wide cached list when there is one, unless forceCall asks
     * for a new request.
     */
    fun getRecommendations(forceCall: Boolean)
}
