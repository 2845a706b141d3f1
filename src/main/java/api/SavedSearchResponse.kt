/*
 * Wraps one SavedSearch. createResponse returns null for a null search, and reading
 * saveSearchResult on a no-argument instance throws.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch

internal class SavedSearchResponse() : ResponseMapper<SavedSearch>() {

    lateinit var saveSearchResult: SavedSearch

    constructor(body: SavedSearch) : this() {
        this.saveSearchResult = body
    }

    override fun createResponse(search: SavedSearch?): Any? {
        return search?.let { SavedSearchResponse(it) }
    }
}
