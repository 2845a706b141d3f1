package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

/**
 * The search screen as RecentSearchesPresenter sees it.
 */
interface RecentSearchesView : SessionView {

    /**
     * Shows list (newest first); with openRecentsHub the list is also opened for the user.
     */
    fun buildRecentsList(list: List<RecentSearch>, openRecentsHub: Boolean = false)
}
