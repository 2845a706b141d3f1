/*
 * Keeps recent searches in a local DAO and moves them to and from JobsApi. The local store is
 * capped at five entries by saveRecentSearch, and the API calls are passed straight through.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import api.RecentSearchesMapper
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearchDao
import br.com.lanlelin.jaya.vagas.datasource.model.RecentSearchRaw
import br.com.lanlelin.jaya.vagas.datasource.model.SaveRecentSearchRequest
import br.com.lanlelin.jaya.vagas.domain.repository.RecentSearchRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class RecentSearchRepositoryImpl(private val networkApi : JobsApi, private val recentSearchDao: RecentSearchDao): RecentSearchRepository {

    override fun deleteAllRecentsSearchs() {
        recentSearchDao.deleteAll()
    }

    override fun getRecentsSearchs(): List<RecentSearch> {
        return recentSearchDao.getAllOrderByMostRecents()
    }

    override fun getRecentsSearchsFromAPI(token: String): Single<Response<List<RecentSearchRaw>>> {
       return networkApi.getRecentsSearchs(token)
    }

    override fun insertAllRecentsSearchs(recentSearchResponse: RecentSearchesMapper) {
        // A null list in the mapper is skipped without touching the DAO.
        recentSearchResponse.recentsSearchs?.let { recentsSearchToInsert ->  recentSearchDao.insertAll(recentsSearchToInsert) }
    }

    override fun saveRecentSearch(recentSearch: RecentSearch) {
        recentSearchDao.insert(recentSearch)
        // The cap is checked after the insert, so if five rows are stored, the sixth makes the
        // count 6 and getLastItem() is deleted, leaving five. Each call removes at most one row,
        // so a table already above six stays above the cap.
        if (recentSearchDao.countRecentSearch() > 5){
            val searchToRemove = recentSearchDao.getLastItem()
            recentSearchDao.deleteItem(searchToRemove)
        }
    }

    override fun saveRecentSearchsInAPI(
        token: String,
        saveRecentSearchRequest: SaveRecentSearchRequest
    ): Single<Response<Void>> {
        return networkApi.saveRecentsSearchs(token, saveRecentSearchRequest)
    }
}
