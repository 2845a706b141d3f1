/*
 * Submits a job application through JobDetailsRepository with the request's token and body.
 */
package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.JobApplicationResponse
import request.JobApplicationRequest
import br.com.lanlelin.jaya.vagas.domain.repository.JobDetailsRepository
import io.reactivex.rxjava3.core.Single

class JobApplyUseCase(
    private val jobDetailsRepository: JobDetailsRepository
) : BaseUseCase() {

    /**
     * Unlike the other use cases here, the reply goes through transformJobApplicationInResponse,
     * not transformInResponse, with a new JobApplicationResponse.
     */
    fun applyForJob(getJobApplicationRequest: JobApplicationRequest): Single<Any> =
        jobDetailsRepository
            .jobApplication(
                getJobApplicationRequest.token,
                getJobApplicationRequest.jobApplicationBody
            ).transformJobApplicationInResponse(JobApplicationResponse())

}
