/*
 * Requests the recommendation cards for a user from RecommendationsRepository;
 * RecommendationsSubscriber is the consumer shown in this code.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.match.MatchCardResponse
import request.MatchCardRequest
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationsRepository
import io.reactivex.rxjava3.core.Single

class MatchCardUseCase(
    private val matchRepository: RecommendationsRepository
) : BaseUseCase() {

    /**
     * The Single<Any> is wrapped with a new MatchCardResponse, and the subscriber matches on that
     * type to tell success from an ErrorResponse.
     */
    fun getCard(getMatchCardRequest: MatchCardRequest): Single<Any> =
        matchRepository
            .getRecommendations(
                getMatchCardRequest.token,
                getMatchCardRequest.userId
            ).transformInResponse(MatchCardResponse())

}
