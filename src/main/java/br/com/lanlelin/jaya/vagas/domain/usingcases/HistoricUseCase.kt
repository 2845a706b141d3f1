/*
 * Fetches the history card for a user from HistoricRepository using the request's token and
 * userId. The Single goes through transformInResponse with a new HistoricCardResponse.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.HistoricCardResponse
import request.HistoricRequest
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricRepository
import io.reactivex.rxjava3.core.Single

class HistoricUseCase(
    private val historicRepository: HistoricRepository
) : BaseUseCase() {

    fun getCard(getHistoricRequest: HistoricRequest): Single<Any> =
        historicRepository
            .getCardHistoric(
                getHistoricRequest.token,
                getHistoricRequest.userId,
            ).transformInResponse(HistoricCardResponse())

}
