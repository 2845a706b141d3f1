/*
 * Hands the application-status history request straight to JobsApi with the caller's token and
 * application id. It returns JobsApi's Single of the Retrofit response unchanged, and that body
 * may be null.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusRaw
import br.com.lanlelin.jaya.vagas.domain.repository.FeedRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class FeedRepositoryImpl(private val networkApi: JobsApi) : FeedRepository {

    override fun getHistoricStatus(token: String, jobApplicationId: Int): Single<Response<HistoricStatusRaw?>> {
        return networkApi.getHistoricStatus(token, jobApplicationId)
    }
}
