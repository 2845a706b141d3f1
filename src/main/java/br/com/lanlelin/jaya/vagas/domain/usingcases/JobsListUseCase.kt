/*
 * Fetches the job search results for a request and a set of filters, passing the repository Single
 * through BaseUseCase.transformInResponse with a JobSearchResponse mapper.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.JobSearchResponse
import br.com.lanlelin.jaya.vagas.domain.repository.JobsRepository
import io.reactivex.rxjava3.core.Single
import request.GetJobsRequest

/**
 * Use case to get the list from search repository
 */
class JobsListUseCase(private val searchResultsRepository: JobsRepository) : BaseUseCase() {
    /**
     * The filter lists go to the repository unchanged, in this order, after the token and
     * jobsRequest taken from getJobsRequest.
     */
    fun getJobsList(
        getJobsRequest: GetJobsRequest,
        benefits: List<String>,
        areas: List<Long>,
        levels: List<Long>,
        locals: List<String>,
        hiringTypes: List<String>
    ): Single<Any> {
        return transformInResponse(
            searchResultsRepository.getJobs(
                getJobsRequest.token,
                getJobsRequest.jobsRequest,
                benefits,
                areas,
                levels,
                locals,
                hiringTypes
            ),
            JobSearchResponse()
        )
    }
}
