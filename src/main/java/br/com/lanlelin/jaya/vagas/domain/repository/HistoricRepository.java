package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricCard;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface HistoricRepository {
    /**
     * The dashboard's history card of the user; an HTTP error status still arrives as a value.
     */
    Single<Response<HistoricCard>> getCardHistoric(String userToken, int userId);
}
