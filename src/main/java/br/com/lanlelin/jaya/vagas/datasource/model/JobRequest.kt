package br.com.lanlelin.jaya.vagas.datasource.model

/**
 * The query of one job search page, keyed by JobRequestQueryFields values. Callers fill
 * jobRequest; getJobRequest() is what goes to JobsApi.getJobs as its @QueryMap.
 */
class JobRequest {
    @JvmField
    val jobRequest: HashMap<String, Any> = HashMap()

    /** The query without blank values, so an empty text or place adds no "termo=" / "local=". */
    fun getJobRequest(): HashMap<String, Any> =
        HashMap(jobRequest.filterValues { it !is String || it.isNotBlank() })
}
