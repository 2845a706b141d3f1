package br.com.lanlelin.jaya.vagas.datasource.model

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A search to save (POST pesquisas_salvas). request is its JSON body, with the same keys the
 * server uses for a SavedSearch; a null flag is left out.
 */
class SaveSearchRequest(
    val input: String,
    val place: String,
    val benefitsIds: List<String>,
    val areasIds: List<Long>,
    val levelsIds: List<Long>,
    val localsIds: List<String>,
    val hiringTypesIds: List<String>,
    val isPCD: Boolean?,
    val isPET: Boolean?
) {
    val request: RequestBody
        get() = JSONObject().apply {
            put("termo", input)
            put("local", place)
            put("beneficios", JSONArray(benefitsIds))
            put("areas", JSONArray(areasIds))
            put("niveis", JSONArray(levelsIds))
            put("modelo_local_trabalho", JSONArray(localsIds))
            put("modelo_contratual", JSONArray(hiringTypesIds))
            isPCD?.let { put("pcd", it) }
            isPET?.let { put("pet", it) }
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}
