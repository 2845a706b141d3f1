package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricListPage;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface HistoricListRepository {
    /**
     * One page of the user's application history; an HTTP error status still arrives as a value.
     */
    Single<Response<HistoricListPage>> getHistoricList(String userToken, int userId, int page);
}
