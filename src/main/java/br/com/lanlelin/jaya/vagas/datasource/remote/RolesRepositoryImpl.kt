/*
 * Keeps a local cache of roles through RoleDao for listing and search, and fetches the full role
 * list from JobsApi.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.datasource.database.Role.RoleDao
import br.com.lanlelin.jaya.vagas.datasource.model.Roles
import br.com.lanlelin.jaya.vagas.domain.repository.RolesRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class RolesRepositoryImpl(private val networkApi: JobsApi, private val roleDao: RoleDao) :
    RolesRepository {

    override fun addRolesInDatabase(roles: List<Role>) {
        roleDao.insertAll(roles)
    }

    override fun deleteAllFromDatabase() {
        roleDao.deleteAll()
    }

    override fun search(input: String): List<Role> {
        return roleDao.search(input)
    }

    override fun isEmpty(): Boolean {
        // Empty means the DAO reports a count of exactly zero.
        return roleDao.getCount() == 0
    }

    override fun getAllRolesFromDatabase(): List<Role> {
        return roleDao.getAll()
    }

    override fun getRoles(token: String): Single<Response<Roles>> {
        return networkApi.getRoles(token)
    }
}
