package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch

/**
 * Order of the saved-searches list: searches with more new results first, then the most recently
 * saved (highest id) first.
 */
class SavedSearchComparator : Comparator<SavedSearch> {
    override fun compare(first: SavedSearch, second: SavedSearch): Int {
        val byNewest = second.newest.compareTo(first.newest)
        return if (byNewest != 0) byNewest else second.id.compareTo(first.id)
    }
}
