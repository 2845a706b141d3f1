package recommendations

import com.squareup.moshi.Json

/**
 * The details of a recommended job (GET dashboard/detalhe_vaga/{id}); mappers.JobMapper turns
 * them into the JobDetails the details screen shows.
 */
data class RecommendationDetails(
    @Json(name = "id") val id: String = "",
    @Json(name = "codigo") val code: String = "",
    @Json(name = "cargo") val role: String = "",
    @Json(name = "empresa") val company: String = "",
    @Json(name = "descricao_empresa") val companyDescription: String = "",
    @Json(name = "descricao_vaga") val jobDescription: String = "",
    @Json(name = "nivel_hierarquico") val hierarchy: String = "",
    @Json(name = "tipo_contratacao") val hiringType: String = "",
    @Json(name = "local") val local: String = "",
    @Json(name = "cidade") val city: String? = null,
    @Json(name = "data_publicacao") val dtCreated: String = "",
    @Json(name = "data_expiracao") val dtExpiration: String = "",
    @Json(name = "tempo_restante") val timeRemaining: String = "",
    @Json(name = "candidatura_mobile") val mobile: Boolean = false,
    @Json(name = "confidencial") val confidential: Boolean = false,
    @Json(name = "vaga_inteligente") val smartVacancy: Boolean = false,
    @Json(name = "candidatado") val candidated: Boolean = false
)
