/*
 * Fetches one recommendation's details by job id from JobsApi and returns the network Single as
 * is.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationDetailsRepository
import recommendations.RecommendationDetails

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class RecommendationDetailsRepositoryImpl(private val networkApi: JobsApi) :
  RecommendationDetailsRepository {

  override fun getRecommendationDetails(
    token: String,
    jobId: Int
  ): Single<Response<RecommendationDetails>> {
    return networkApi.getRecommendationDetails(token, jobId)
  }

}
