/*
 * Declares token-authenticated saved-search calls. Saving takes a ready-built OkHttp RequestBody,
 * so the caller serializes the request itself. Deleting by id answers with an empty-bodied
 * Response.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;

public interface SavedSearchRepository {
    Single<Response<Void>> deleteSearch(String userToken, int id);

    Single<Response<List<SavedSearch>>> getSavedSearchs(String userToken);

    Single<Response<SavedSearch>> saveSearch(String userToken, RequestBody savedSearchRequest);
}
