/*
 * Fetches one page of a user's history from HistoricListRepository, passing token, userId and
 * page, and wraps the result through transformInResponse with a new HistoricListResponse.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.HistoricListResponse
import request.HistoricListRequest
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricListRepository
import io.reactivex.rxjava3.core.Single

class HistoricListUseCase(
    private val historicListRepository: HistoricListRepository
) : BaseUseCase() {

    /**
     * The request's page is passed to the repository as it is, with no checks here.
     */
    fun getHistoricList(getHistoricListRequest: HistoricListRequest): Single<Any> =
        historicListRepository
            .getHistoricList(
                getHistoricListRequest.token,
                getHistoricListRequest.userId,
                getHistoricListRequest.page,
            ).transformInResponse(HistoricListResponse())

}
