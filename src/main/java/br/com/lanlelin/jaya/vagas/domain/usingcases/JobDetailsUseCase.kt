/*
 * Loads one job's details from JobDetailsRepository with the request's token, jobId and
 * isJobClosed flag.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.JobDetailsResponse
import request.JobDetailsRequest
import br.com.lanlelin.jaya.vagas.domain.repository.JobDetailsRepository
import io.reactivex.rxjava3.core.Single

class JobDetailsUseCase(
    private val jobDetailsRepository: JobDetailsRepository
) : BaseUseCase() {

    /**
     * The repository's Single is wrapped by transformInResponse with a new JobDetailsResponse and
     * returned as Single<Any>.
     */
    fun getJobDetails(getJobDetailsRequest: JobDetailsRequest): Single<Any> =
        jobDetailsRepository
            .getJobDetails(
                getJobDetailsRequest.token,
                getJobDetailsRequest.jobId,
                getJobDetailsRequest.isJobClosed,
            ).transformInResponse(JobDetailsResponse())

}
