/*
 * Provides roles from two sources. getRoles fetches them over the network, wrapped with a
 * RolesResponseMapper, while the other methods add, search, list or delete Role entities in the
 * local database through RolesRepository.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.RolesResponseMapper
import request.RoleRequest
import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.domain.repository.RolesRepository
import io.reactivex.rxjava3.core.Single

class RoleUseCase(
    private val roleRepository: RolesRepository
) : BaseUseCase() {

    fun getRoles(getRoleRequest: RoleRequest): Single<Any> =
        roleRepository
            .getRoles(
                getRoleRequest.token,
            ).transformInResponse(RolesResponseMapper())

    /**
     * Each of these methods returns whatever RolesRepository returns, with no wrapping.
     */
    fun addRolesInDatabase(roles: List<Role>) =
        roleRepository.addRolesInDatabase(roles)

    fun repositoryIsEmpty() =
        roleRepository.isEmpty()

    fun searchInDatabase(input: String) =
        roleRepository.search(input)

    fun getRolesFromDatabase() =
        roleRepository.getAllRolesFromDatabase()

    fun deletaAllRolesFromDatabase() =
        roleRepository.deleteAllFromDatabase()

}
