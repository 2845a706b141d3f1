/*
 * Maps a list of SavedSearch into savedSearchs, which stays empty when the no-argument constructor
 * is used; createResponse returns null for a null list.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch

internal class SavedSearchesResponse() : ResponseMapper<List<SavedSearch>>() {

    var savedSearchs: List<SavedSearch> = emptyList()

    constructor(body: List<SavedSearch>) : this() {
        // Builds a new SavedSearch from each element's fields, so the stored list holds new
        // objects rather than the input ones; an empty input gives an empty list.
        savedSearchs = body.map { searchRaw ->
            SavedSearch(
                searchRaw.id,
                searchRaw.input,
                searchRaw.place,
                searchRaw.benefits,
                searchRaw.areas,
                searchRaw.levels,
                searchRaw.locals,
                searchRaw.isPCD,
                searchRaw.isPET,
                searchRaw.newest
            )
        }
    }

    override fun createResponse(list: List<SavedSearch>?): Any? {
        return list?.let { SavedSearchesResponse(it) }
    }
}
