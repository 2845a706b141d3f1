package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusRaw;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface FeedRepository {
    /**
     * The status timeline of one job application; an HTTP error status still arrives as a value.
     */
    Single<Response<HistoricStatusRaw>> getHistoricStatus(String userToken, int jobApplicationId);
}
