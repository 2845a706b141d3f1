/*
 * Declares fetching one user's job recommendations by user id, emitted once as a Retrofit
 * Response.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import api.match.JobListResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface RecommendationsRepository {
    Single<Response<JobListResponse>> getRecommendations(String userToken, int userId);
}
