/*
 * Declares recent searches kept in two places. Local storage is read, replaced and appended
 * through synchronous methods with no RxJava wrapper. The remote copy is fetched and saved with a
 * user token, each as one Retrofit Response in a Single.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch;
import br.com.lanlelin.jaya.vagas.datasource.model.RecentSearchRaw;
import br.com.lanlelin.jaya.vagas.datasource.model.SaveRecentSearchRequest;

import api.RecentSearchesMapper;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;

public interface RecentSearchRepository {
    void deleteAllRecentsSearchs();

    List<RecentSearch> getRecentsSearchs();

    Single<Response<List<RecentSearchRaw>>> getRecentsSearchsFromAPI(String userToken);

    /**
     * Takes the mapper from the api package rather than a list of RecentSearch, unlike
     * saveRecentSearch, which takes one entity.
     */
    void insertAllRecentsSearchs(RecentSearchesMapper dataListMapper);

    void saveRecentSearch(RecentSearch dto);

    Single<Response<Void>> saveRecentSearchsInAPI(String userToken, SaveRecentSearchRequest saveRecentSearchRequestList);
}
