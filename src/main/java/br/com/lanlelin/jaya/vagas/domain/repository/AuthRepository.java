/*
 * Declares the sign-in, sign-up and current-user calls. Each returns an RxJava Single that emits
 * one Retrofit Response, so callers check the HTTP status before reading the session or user body,
 * or before treating sign-up's empty body as success.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest;
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest;
import br.com.lanlelin.jaya.vagas.datasource.model.Session;
import br.com.lanlelin.jaya.vagas.datasource.model.UserData;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface AuthRepository {
    Single<Response<Session>> askForLogin(LoginRequest body);

    Single<Response<Void>> askForSignUp(RegisterRequest request);

    Single<Response<UserData>> fetchUserFromNetwork();
}
