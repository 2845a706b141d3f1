package mappers

import api.JobDetailsResponse
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import recommendations.RecommendationResponse

/** Conversions of jobs for the details screen and for analytics. */
object JobMapper {

    /**
     * The JobDetails of a recommended job, flagged as a recommendation. isPcd and source are not
     * in the recommendation answer, so the caller passes the values it already has. Internal
     * because JobDetailsResponse is.
     */
    internal fun recommendationToJobDetails(
        recommendationResponse: RecommendationResponse,
        isPcd: Boolean,
        source: Int
    ): JobDetailsResponse {
        val details = recommendationResponse.recommendationDetails
        return JobDetailsResponse(
            JobDetails(
                id = details.id,
                code = details.code,
                role = details.role,
                company = details.company,
                _companyDescription = details.companyDescription,
                _jobDescription = details.jobDescription,
                hierarchy = details.hierarchy,
                hiringType = details.hiringType,
                local = details.local,
                city = details.city,
                dtCreated = details.dtCreated,
                dtExpiration = details.dtExpiration,
                timeRemaining = details.timeRemaining,
                pcd = isPcd,
                mobile = details.mobile,
                confidential = details.confidential,
                smartVacancy = details.smartVacancy,
                candidated = details.candidated,
                source = source,
                isARecommendation = true
            )
        )
    }

    /** The analytics parameters of a job application: who applied to which job, from where. */
    fun jobToCustomElement(userId: Int?, jobDetails: JobDetails): CustomElement =
        CustomElement(
            mapOf(
                "usuario_id" to (userId?.toString() ?: ""),
                "vaga_id" to jobDetails.id,
                "cargo" to jobDetails.role,
                "empresa" to jobDetails.company,
                "fonte" to (jobDetails.source?.toString() ?: ""),
                "recomendacao" to jobDetails.isARecommendation.toString()
            )
        )
}
