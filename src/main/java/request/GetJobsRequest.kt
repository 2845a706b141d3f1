package request

import br.com.lanlelin.jaya.vagas.datasource.model.JobRequest

/** One page of a job search; jobsRequest holds its query. */
data class GetJobsRequest(val token: String, val jobsRequest: JobRequest)
