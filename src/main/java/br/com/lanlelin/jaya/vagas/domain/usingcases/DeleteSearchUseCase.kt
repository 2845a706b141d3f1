/*
 * Deletes a saved search by passing the request's token and savedSearchId to SavedSearchRepository
 * and wrapping the repository's Single with transformInResponse and an EmptyResponseMapper.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.EmptyResponseMapper
import request.DeleteSearchRequest
import br.com.lanlelin.jaya.vagas.domain.repository.SavedSearchRepository
import io.reactivex.rxjava3.core.Single

class DeleteSearchUseCase(
    private val deleteSearchRepository: SavedSearchRepository
) : BaseUseCase() {

    /**
     * The result is typed Any, so subscribers must check its runtime type.
     */
    fun deleteSearch(getDeleteSearchRequest: DeleteSearchRequest): Single<Any> =
        deleteSearchRepository
            .deleteSearch(
                getDeleteSearchRequest.token,
                getDeleteSearchRequest.savedSearchId,
            ).transformInResponse(EmptyResponseMapper())

}
