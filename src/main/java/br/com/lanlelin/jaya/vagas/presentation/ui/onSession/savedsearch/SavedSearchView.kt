package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface SavedSearchView : SessionView {
    /** A search was saved elsewhere (from the results screen): show it too. */
    fun addSavedSearch(savedSearch: SavedSearch)

    /** The presenter's savedSearches changed: show the list again. */
    fun updateSavedSearchList()

    fun successDeleteSavedSearch(savedSearch: SavedSearch)

    fun failedDeleteSavedSearch(savedSearch: SavedSearch)

    /** The user has no saved search. */
    fun showEmptyView()

    fun hideEmptyView()

    /** Loading the list failed: offer to try again. */
    fun showRetryView()

    fun hideRetryView()
}
