/*
 * Forwards job search requests to JobsApi without changing them and returns the network Single as
 * is.
 */
package br.com.lanlelin.jaya.vagas.datasource.remote

import app.remote.JobsApi
import br.com.lanlelin.jaya.vagas.datasource.model.JobRequest
import br.com.lanlelin.jaya.vagas.datasource.model.JobsResults
import br.com.lanlelin.jaya.vagas.domain.repository.JobsRepository

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class JobsRepositoryImpl(private val networkApi : JobsApi) : JobsRepository{

    override fun getJobs(
        token: String,
        jobsRequest: JobRequest,
        benefits : List<String>,
        areas : List<Long>,
        levels : List<Long>,
        locals : List<String>,
        hiringTypes : List<String>
    ): Single<Response<JobsResults>>{
        // Filter lists go out as separate arguments, with the JobRequest converted last through
        // getJobRequest().
        return networkApi.getJobs(
            token,
            benefits,
            areas,
            levels,
            locals,
            hiringTypes,
            jobsRequest.getJobRequest()
        )
    }
}
