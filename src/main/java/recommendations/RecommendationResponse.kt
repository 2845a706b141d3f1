/*
 * Wraps RecommendationDetails in a response object; createResponse returns null for null details
 * rather than an empty wrapper.
 */
package recommendations

import api.ResponseMapper

class RecommendationResponse() : ResponseMapper<RecommendationDetails>() {

    lateinit var recommendationDetails: RecommendationDetails

    constructor(job: RecommendationDetails) : this() {
        recommendationDetails = job
    }

    override fun createResponse(details: RecommendationDetails?): Any? {
        return details?.let { RecommendationResponse(details) }
    }

}
