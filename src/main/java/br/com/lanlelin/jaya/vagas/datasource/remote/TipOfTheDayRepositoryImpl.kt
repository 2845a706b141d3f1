/*
 * Fetches the tip of the day from JobsApi with the given token and returns the network Single as
 * is.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.TipOfTheDay
import br.com.lanlelin.jaya.vagas.domain.repository.TipOfTheDayRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class TipOfTheDayRepositoryImpl(
    private val networkApi: JobsApi
) : TipOfTheDayRepository {

    override fun fetchTipOfTheDay(token: String): Single<Response<TipOfTheDay>> {
        return networkApi.getTipOfTheDay(token)
    }
}
