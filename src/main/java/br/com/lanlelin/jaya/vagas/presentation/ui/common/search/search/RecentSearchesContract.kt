package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the search screen asks of RecentSearchesPresenter: list, save and reset recent searches.
 */
interface RecentSearchesContract : SessionContract {

    /**
     * Builds the list of recent searches; openRecentsHub asks the view to open it once built.
     */
    fun getRecentsSearchs(openRecentsHub: Boolean)

    fun resetRecentsSearchs()

    fun saveRecentSearch(recentSearch: RecentSearch)

    fun thereAreRecentSearches(): Boolean
}
