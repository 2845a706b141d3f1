/*
 * Maps a JobsResults page into paging values, facets and the job list for the results view. The
 * no-argument constructor starts at page 1 with a large totalPages and zero items.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.Facets
import br.com.lanlelin.jaya.vagas.datasource.model.JobsResults
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsList

class JobSearchResponse() : ResponseMapper<JobsResults>() {

    var page: Int = 1
    var totalPages: Int = 99999
    var facets: Facets = Facets()
    var viewResultsList: SearchResultsList = SearchResultsList()
    var totalItems: Int = 0

    constructor(jobsResults: JobsResults) : this() {
        viewResultsList.jobList = jobsResults.ads
        page = jobsResults.currentPage
        totalPages = jobsResults.totalPages
        totalItems = jobsResults.quantity
        // Missing facets fall back to an empty Facets, so the field is never null.
        facets = jobsResults.facets ?: Facets()
    }

    /**
     * Replaces only the results holder; page, totals and facets keep their values.
     */
    fun clear(){
        viewResultsList= SearchResultsList()
    }

    override fun createResponse(results: JobsResults?): Any? {
        return results?.let { JobSearchResponse(it) }
    }

}
