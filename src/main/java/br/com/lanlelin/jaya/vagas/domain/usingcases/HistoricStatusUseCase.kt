/*
 * Gets the status history of one job application through FeedRepository, keyed by token and
 * jobApplicationId. The reply is wrapped by transformInResponse with a new HistoricStatusResponse.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.HistoricStatusResponse
import request.HistoricStatusRequest
import br.com.lanlelin.jaya.vagas.domain.repository.FeedRepository
import io.reactivex.rxjava3.core.Single

class HistoricStatusUseCase(
    private val historicStatusRepository: FeedRepository
) : BaseUseCase() {

    /**
     * Subscribers receive Any and must check its type.
     */
    fun getHistoricStatus(getHistoricStatusRequest: HistoricStatusRequest): Single<Any> =
        historicStatusRepository
            .getHistoricStatus(
                getHistoricStatusRequest.token,
                getHistoricStatusRequest.jobApplicationId,
            ).transformInResponse(HistoricStatusResponse())

}
