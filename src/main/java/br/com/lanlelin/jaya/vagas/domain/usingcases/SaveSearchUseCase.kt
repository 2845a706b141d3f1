/*
 * Saves a search by passing the token and the nested saveSearchRequest from a SaveSearchRequest2
 * to SavedSearchRepository.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.SavedSearchResponse
import request.SaveSearchRequest2
import br.com.lanlelin.jaya.vagas.domain.repository.SavedSearchRepository
import io.reactivex.rxjava3.core.Single

class SaveSearchUseCase(
    private val savedSearchRepository: SavedSearchRepository
) : BaseUseCase() {

    /**
     * The reply is wrapped by transformInResponse with a new SavedSearchResponse.
     */
    fun saveSearch(getSaveSearchRequest: SaveSearchRequest2): Single<Any> =
        savedSearchRepository
            .saveSearch(
                getSaveSearchRequest.token,
                getSaveSearchRequest.saveSearchRequest
            ).transformInResponse(SavedSearchResponse())

}
