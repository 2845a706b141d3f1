package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match

import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface MatchCardView : SessionView {
    /** Shows the best-matching recommended job. */
    fun buildMatchCard(matchCard: MatchCard)

    /** There is no match to show (none found, or the request failed). */
    fun hideMatchCard()

    fun hideMatchCardLoading()
}
