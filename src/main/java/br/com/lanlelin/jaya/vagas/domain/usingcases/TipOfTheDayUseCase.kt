/*
 * Fetches the tip of the day with the request token and maps a 2xx reply into TipOfTheDayResponse
 * through BaseUseCase.transformInResponse.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.TipOfTheDayResponse
import br.com.lanlelin.jaya.vagas.domain.repository.TipOfTheDayRepository
import io.reactivex.rxjava3.core.Single
import request.GetTipOfTheDayRequest

/**
 * Use case to get Tip Of The Day from repository
 */
class TipOfTheDayUseCase(private val tipOfTheDayRepository: TipOfTheDayRepository) : BaseUseCase() {
    fun getTipOfTheDay(
        getTipOfTheDayRequest: GetTipOfTheDayRequest
    ): Single<Any> {
        // Only the token is read from the request object.
        return transformInResponse(tipOfTheDayRepository.fetchTipOfTheDay(getTipOfTheDayRequest.token), TipOfTheDayResponse())
    }
}
