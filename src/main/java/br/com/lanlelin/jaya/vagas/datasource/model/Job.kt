package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A job as the lists show it (search results, recommendations, similar jobs). It travels in
 * Bundles (current_job, jobCard, similar_list, matchCardToJobDetails), so it is Parcelable.
 */
class Job(
    @Json(name = "id") val id: String = "",
    @Json(name = "cargo") val role: String = "",
    @Json(name = "empresa") val company: String = "",
    @Json(name = "nivel_hierarquico") val hierarchy: String = "",
    @Json(name = "local") val local: String = "",
    /** How the work is done (e.g. "100% Home Office"); empty when the job is not remote. */
    @Json(name = "modelo_trabalho") val workplace: String = "",
    @Json(name = "data_publicacao") val dtCreated: String = "",
    @Json(name = "pcd") val isPcd: Boolean = false,
    @Json(name = "tipo_contratacao") val hiringType: String = "",
    /** True once the logged user has applied to this job. */
    @Json(name = "candidatado") var candidated: Boolean = false,
    @Json(name = "logo_empresa") val pictureCompanyUrl: String? = null,
    @Json(name = "quantidade_vagas") val positionsCount: Int = 0,
    @Json(name = "salario") val salary: String = "",
    /** Where the job came from (search, recommendation...), sent back with an application. */
    @Json(name = "fonte") val source: Int? = null
) : Parcelable {

    @Json(name = "vaga_inteligente")
    var smartVacancy: Boolean? = null

    @Json(name = "recomendacao")
    var recommendation: Boolean? = null

    /** The place line of a card: the local, followed by the work model when there is one. */
    val localDescription: String
        get() = if (workplace.isBlank()) local else if (local.isBlank()) workplace else "$local - $workplace"

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readBool(),
        parcel.readString() ?: "",
        parcel.readBool(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readNullableInt()
    ) {
        smartVacancy = parcel.readNullableBoolean()
        recommendation = parcel.readNullableBoolean()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(role)
        parcel.writeString(company)
        parcel.writeString(hierarchy)
        parcel.writeString(local)
        parcel.writeString(workplace)
        parcel.writeString(dtCreated)
        parcel.writeBool(isPcd)
        parcel.writeString(hiringType)
        parcel.writeBool(candidated)
        parcel.writeString(pictureCompanyUrl)
        parcel.writeInt(positionsCount)
        parcel.writeString(salary)
        parcel.writeNullableInt(source)
        parcel.writeNullableBoolean(smartVacancy)
        parcel.writeNullableBoolean(recommendation)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Job> {
        override fun createFromParcel(parcel: Parcel): Job = Job(parcel)

        override fun newArray(size: Int): Array<Job?> = arrayOfNulls(size)
    }
}
