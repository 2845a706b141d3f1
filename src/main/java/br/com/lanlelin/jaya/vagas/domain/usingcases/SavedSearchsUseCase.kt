/*
 * Lists the user's saved searches from SavedSearchRepository, keyed only by the request's token.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.SavedSearchesResponse
import request.SavedSearchesRequest
import br.com.lanlelin.jaya.vagas.domain.repository.SavedSearchRepository
import io.reactivex.rxjava3.core.Single

class SavedSearchsUseCase(
    private val savedSearchRepository: SavedSearchRepository
) : BaseUseCase() {

    /**
     * The Single is wrapped with a new SavedSearchesResponse and returned as Any.
     */
    fun getSavedSearchs(getSavedSearchsRequest: SavedSearchesRequest): Single<Any> =
        savedSearchRepository
            .getSavedSearchs(
                getSavedSearchsRequest.token,
            ).transformInResponse(SavedSearchesResponse())

}
