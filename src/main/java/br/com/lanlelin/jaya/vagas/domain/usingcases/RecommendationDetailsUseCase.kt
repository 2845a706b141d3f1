/*
 * Loads the details of one recommended job from RecommendationDetailsRepository using the
 * request's token and jobId.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import request.RecommendationDetailsRequest
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationDetailsRepository
import io.reactivex.rxjava3.core.Single
import recommendations.RecommendationResponse

class RecommendationDetailsUseCase(
    private val recommendationDetailsRepository: RecommendationDetailsRepository
) : BaseUseCase() {

    /**
     * The Single is wrapped by transformInResponse with a new RecommendationResponse from the
     * recommendations package, not the api package used by the other use cases.
     */
    fun getRecommendationDetails(getRecommendationDetailsRequest: RecommendationDetailsRequest): Single<Any> =
        recommendationDetailsRepository
            .getRecommendationDetails(
                getRecommendationDetailsRequest.token,
                getRecommendationDetailsRequest.jobId,
            ).transformInResponse(RecommendationResponse())

}
