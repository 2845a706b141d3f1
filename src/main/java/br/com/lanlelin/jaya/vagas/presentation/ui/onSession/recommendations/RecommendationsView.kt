package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface RecommendationsView : SessionView {
    /** The presenter's recommendationsList changed: show it again. */
    fun reloadRecycleData()

    /** There are no recommendations for the user. */
    fun showEmptyView()

    /** The recommendations could not be loaded. */
    fun showErrorView()
}
