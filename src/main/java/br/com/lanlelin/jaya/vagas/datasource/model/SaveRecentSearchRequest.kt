package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Body of POST pesquisas/historico: the recent searches made on this device. */
data class SaveRecentSearchRequest(
    @Json(name = "pesquisas") val searches: List<Search>
) {
    /** One recent search; date is "yyyy-MM-dd HH:mm:ss". */
    data class Search(
        @Json(name = "cargo") val role: String?,
        @Json(name = "local") val local: String?,
        @Json(name = "data") val date: String
    )
}
