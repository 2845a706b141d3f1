package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.Locale;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface LocalRepository {
    /**
     * The states and cities matching localeStr; an HTTP error status still arrives as a value.
     */
    Single<Response<Locale>> getLocals(String userToken, String localeStr);
}
