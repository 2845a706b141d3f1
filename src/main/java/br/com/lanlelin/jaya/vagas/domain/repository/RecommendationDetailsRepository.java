/*
 * Declares a token-authenticated lookup of one recommendation's details by job id, emitted once as
 * a Retrofit Response.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import recommendations.RecommendationDetails;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface RecommendationDetailsRepository {
    Single<Response<RecommendationDetails>> getRecommendationDetails(String userToken, int jobId);
}
