package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the saved-searches screen asks of its presenter.
 */
interface SavedSearchContract : SessionContract {
    /** The user opened the saved search with this id: its new-results badge goes away. */
    fun clearNotificationAlertForItem(id: Int)

    fun clearSavedSearchs()

    /** Deletes savedSearch on the server (turns its notifications off). */
    fun deleteSearch(savedSearch: SavedSearch)

    /** Loads the user's saved searches from the server. */
    fun getSavedSearchs()

    /**
     * Marks the saved searches that have new results according to the notifications received;
     * true when the list changed and should be shown again.
     */
    fun updateSavedSearchsWithNotifications(): Boolean
}
