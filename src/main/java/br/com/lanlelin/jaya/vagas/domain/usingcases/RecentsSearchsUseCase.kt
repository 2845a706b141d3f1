/*
 * Combines a local store of recent searches with a remote fetch. The save, read and delete methods
 * pass straight through to RecentSearchRepository and keep its return types.
 * getRecentsSearchsFromAPI wraps the network Single with a RecentSearchesMapper, and
 * saveAllRecentsSearchs accepts that same mapper type.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.RecentSearchesMapper
import request.RecentSearchRequest
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.domain.repository.RecentSearchRepository
import io.reactivex.rxjava3.core.Single

class RecentsSearchsUseCase(
    private val recentsSearchsRepository: RecentSearchRepository
) : BaseUseCase() {

    fun getRecentsSearchs() =
        recentsSearchsRepository.getRecentsSearchs()

    fun saveRecentSearch(recentSearch: RecentSearch) =
        recentsSearchsRepository.saveRecentSearch(recentSearch)

    fun saveAllRecentsSearchs(recentSearchResponse: RecentSearchesMapper) =
        recentsSearchsRepository.insertAllRecentsSearchs(recentSearchResponse)

    fun deleteAllRecentsSearchs() =
        recentsSearchsRepository.deleteAllRecentsSearchs()

    /**
     * Only the token is sent; the request carries no user id here.
     */
    fun getRecentsSearchsFromAPI(getRecentSearchRequest: RecentSearchRequest): Single<Any> =
        recentsSearchsRepository.getRecentsSearchsFromAPI(
            getRecentSearchRequest.token
        ).transformInResponse(RecentSearchesMapper())
}
