/*
 * Wraps a JobApplication. createResponse returns null for a null application, and reading
 * jobApplication on a no-argument instance throws.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplication

internal class JobApplicationResponse() :
    ResponseMapper<JobApplication>() {
    lateinit var jobApplication: JobApplication

    constructor(jobApplication: JobApplication) : this() {
        this.jobApplication = jobApplication
    }

    override fun createResponse(application: JobApplication?): Any? {
        return application?.let { JobApplicationResponse(it) }
    }
}
