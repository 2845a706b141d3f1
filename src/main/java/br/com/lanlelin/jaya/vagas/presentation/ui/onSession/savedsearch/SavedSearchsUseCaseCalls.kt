package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import br.com.lanlelin.jaya.vagas.domain.usingcases.SavedSearchsUseCase
import io.reactivex.rxjava3.core.Single
import request.SavedSearchesRequest

/**
 * getSavedSearchs under the argument name the saved-searches presenter uses.
 */
internal fun SavedSearchsUseCase.getSavedSearchs(savedSearchRequest: SavedSearchesRequest): Single<Any> =
    getSavedSearchs(getSavedSearchsRequest = savedSearchRequest)
