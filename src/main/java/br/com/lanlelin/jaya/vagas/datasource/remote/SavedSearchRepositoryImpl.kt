/*
 * Lists, saves and deletes saved searches through JobsApi, each call returning the network Single
 * as is.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.domain.repository.SavedSearchRepository

import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody

import retrofit2.Response

class SavedSearchRepositoryImpl(private val networkApi : JobsApi): SavedSearchRepository {

    override fun deleteSearch(token: String, savedSearchId: Int) : Single<Response<Void>> {
       return networkApi.deleteSavedSearch(token, savedSearchId)
    }

    override fun getSavedSearchs(token: String): Single<Response<List<SavedSearch>>> {
        return networkApi.getSavedSearch(token)
    }

    /**
     * The body arrives as a built RequestBody, so this class does not serialize it.
     */
    override fun saveSearch(
        token: String,
        saveSearchRequest: RequestBody
    ): Single<Response<SavedSearch>> {
        return networkApi.saveSearch(token, saveSearchRequest)
    }
}
