package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results

import api.JobSearchResponse
import br.com.lanlelin.jaya.vagas.datasource.model.Facets
import br.com.lanlelin.jaya.vagas.datasource.model.SearchOrder
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the search results screen asks of its presenter: paginated results for the current filter,
 * their order and facets, and turning the search's notifications on (save) or off (delete).
 */
interface SearchResultsContract : SessionContract {

    fun clearJobsResponse()

    fun deleteSearch()

    /**
     * Releases the bus observer and the view for good (detachView only cancels the requests).
     */
    fun detach()

    fun facets(): Facets

    fun filterIsEmpty(): Boolean

    fun getJobsListSize(): Int

    fun getMoreJobs(isPagination: Boolean)

    fun hasPagination(): Boolean

    fun isEmptyList(): Boolean

    fun isSameSavedSearch(data: Any): Boolean

    fun isThereSavedSearch(): Boolean

    fun needUsePreviousFacets(): Boolean

    /**
     * Restores the results saved by saveJobsResponseInFile.
     */
    fun recoveryJobsResponse()

    fun resetSavedSearch()

    fun retryGetJobs()

    fun saveJobsResponseInFile()

    fun saveJobsResults(jobsResponse: JobSearchResponse)

    fun saveSearch()

    fun searchOrder(): SearchOrder

    fun updateSearchOrder(searchOrder: SearchOrder)
}
