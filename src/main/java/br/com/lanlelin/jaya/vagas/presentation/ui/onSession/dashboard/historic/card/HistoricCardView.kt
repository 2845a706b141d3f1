package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface HistoricCardView : SessionView {
    /** The user has applied to no job yet. */
    fun showEmptyView()

    fun hideEmptyView()

    /**
     * Shows the summary: quantity is the text for the number of applications (e.g. "3 vagas"),
     * list the latest ones.
     */
    fun updateHistoricCard(quantity: String, list: List<HistoricItem>)
}
