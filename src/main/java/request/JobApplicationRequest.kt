package request

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationBody

/** Apply to a job. */
data class JobApplicationRequest(val token: String, val jobApplicationBody: JobApplicationBody)
