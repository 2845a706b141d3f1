package br.com.lanlelin.jaya.vagas.datasource.remote

import api.match.JobListResponse
import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationsRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class RecommendationsRepositoryImpl(private val networkApi: JobsApi) : RecommendationsRepository {
  override fun getRecommendations(token: String, userId: Int): Single<Response<JobListResponse>> {
    // The user id is forwarded unchanged, with no range check here.
    return networkApi.getRecommendations(token, userId)
  }
}
