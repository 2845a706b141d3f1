package api.match

import com.squareup.moshi.Json

/**
 * The AI-matched jobs of a user (GET dashboard/match_ia_h) and where they come from (source,
 * sent back with an application as JobApplicationBody.source).
 */
data class JobListResponse(
    @Json(name = "vagas") val items: List<Item>? = null,
    @Json(name = "fonte") val source: Int? = null
) {
    /** One matched job; id is the job id (JSON "id"). */
    data class Item(
        @Json(name = "id") val id: String = "",
        @Json(name = "cargo") val role: String = "",
        @Json(name = "empresa") val company: String = "",
        @Json(name = "nivel_hierarquico") val hierarchy: String = "",
        @Json(name = "local") val local: String = "",
        @Json(name = "remoto") val isRemote: Boolean? = null,
        @Json(name = "modelo_trabalho") val workplace: String = "",
        @Json(name = "data_publicacao") val dtCreated: String = "",
        @Json(name = "pcd") val isPcd: Boolean = false,
        @Json(name = "tipo_contratacao") val hiringType: String = "",
        @Json(name = "logo_empresa") val pictureCompanyUrl: String? = null,
        @Json(name = "quantidade_vagas") val positionsCount: Int = 0,
        /** 1 real, 2 dollar, 3 euro (see DateUtils.handleSalaryData); null means real. */
        @Json(name = "moeda") val currency: Int? = null,
        @Json(name = "salario_minimo") val minSalary: Double? = null,
        @Json(name = "salario_maximo") val maxSalary: Double? = null,
        @Json(name = "vaga_inteligente") val smartVacancy: Boolean? = null
    )
}
