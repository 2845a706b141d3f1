/*
 * Declares roles kept both in a local database, used synchronously through plain lists and a
 * boolean, and on the network, fetched with a user token as one Retrofit Response in a Single.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role;
import br.com.lanlelin.jaya.vagas.datasource.model.Roles;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;

public interface RolesRepository {
    void addRolesInDatabase(List<Role> roleDTOList);

    void deleteAllFromDatabase();

    List<Role> getAllRolesFromDatabase();

    Single<Response<Roles>> getRoles(String userToken);

    boolean isEmpty();

    List<Role> search(String query);
}
