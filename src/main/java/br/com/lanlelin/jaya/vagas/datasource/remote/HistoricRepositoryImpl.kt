/*
 * Loads the application-history card by calling JobsApi with the user's token and id, plus a fixed
 * limit and sort order.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricCard
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class HistoricRepositoryImpl(private val networkApi: JobsApi) : HistoricRepository {

    override fun getCardHistoric(token: String, userId: Int): Single<Response<HistoricCard?>> {
        // The card shows the latest few applications, newest first.
        return networkApi.getCardHistoric(token, userId, CARD_LIMIT, CARD_ORDER)
    }

    /**
     * Fixed query values: at most three applications, sorted "desc". Changing them changes what
     * every card request receives.
     */
    private companion object {
        const val CARD_LIMIT = 3
        const val CARD_ORDER = "desc"
    }
}
