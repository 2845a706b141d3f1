/*
 * Wraps JobDetails; createResponse returns null for null details and otherwise a response holding
 * them.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails

internal class JobDetailsResponse(): ResponseMapper<JobDetails>(){
    lateinit var jobDetails: JobDetails

    constructor(job: JobDetails) : this() {
        jobDetails = job
    }

    override fun createResponse(details: JobDetails?): Any? {
        return details?.let { JobDetailsResponse(it) }
    }
}
