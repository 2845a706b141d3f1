/*
 * Turns a JobListResponse into Job objects and a MatchCard for the first of them. createResponse
 * builds a new instance through the secondary constructor. That constructor converts each item,
 * marks it as a recommendation, logs its id and source, and appends it to jobList.
 */
package api.match

import api.ResponseMapper
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard
import crypto.Logger
import urls.DateUtils

class MatchCardResponse() : ResponseMapper<JobListResponse>() {

    /**
     * Assigned only when jobList has at least one job; reading it after a null or empty response
     * throws.
     */
    lateinit var matchData: MatchCard
    var jobList = mutableListOf<Job>()

    override fun createResponse(response: JobListResponse?): Any {
        return MatchCardResponse(response)
    }

    constructor(response: JobListResponse?) : this() {
        response?.items?.forEach {
            // workplace is kept only when isRemote is exactly true, and a missing currency is
            // passed as 1.
            Job(
                it.id,
                it.role,
                it.company,
                it.hierarchy,
                it.local,
                if (it.isRemote == true) it.workplace else "",
                it.dtCreated,
                it.isPcd,
                it.hiringType,
                false,
                it.pictureCompanyUrl,
                it.positionsCount,
                DateUtils.handleSalaryData(it.currency ?: 1, it.minSalary, it.maxSalary),
                response.source
            ).apply {
                smartVacancy = it.smartVacancy ?: false
                recommendation = true
                Logger.d("MatchCardResponse collected vagaid = ${this.id} font = ${this.source}")
                jobList.add(this)
            }
        }
        jobList.firstOrNull()?.run {
            matchData = MatchCard(
                this,
                this.localDescription,
                DateUtils.getDateStrNow()
            )
        }
    }
}
