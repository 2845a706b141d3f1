/*
 * Declares fetching the tip of the day with a user token, as one Retrofit Response.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.TipOfTheDay;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface TipOfTheDayRepository {
    Single<Response<TipOfTheDay>> fetchTipOfTheDay(String userToken);
}
