/*
 * Fetches one page of the user's application history by passing the token, user id and page number
 * to JobsApi unchanged. The Response is returned as is, so status checks fall to the caller.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricListPage
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricListRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class HistoricListRepositoryImpl(private val networkApi: JobsApi) : HistoricListRepository {

    override fun getHistoricList(token: String, userId: Int, page: Int): Single<Response<HistoricListPage>> {
        return networkApi.getHistoricListPage(token, userId, page)
    }
}
