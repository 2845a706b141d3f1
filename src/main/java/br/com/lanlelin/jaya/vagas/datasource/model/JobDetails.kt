package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Everything the details screen shows about one job. The screen keeps one instance and copies
 * each new answer into it, so the fields are mutable and all have defaults (JobDetails() is the
 * empty job).
 */
class JobDetails(
    @Json(name = "id") var id: String = "",
    @Json(name = "codigo") var code: String = "",
    @Json(name = "cargo") var role: String = "",
    @Json(name = "empresa") var company: String = "",
    @Json(name = "descricao_empresa") var _companyDescription: String = "",
    @Json(name = "descricao_vaga") var _jobDescription: String = "",
    @Json(name = "nivel_hierarquico") var hierarchy: String = "",
    @Json(name = "tipo_contratacao") var hiringType: String = "",
    @Json(name = "local") var local: String = "",
    @Json(name = "cidade") var city: String? = null,
    @Json(name = "data_publicacao") var dtCreated: String = "",
    /** Expiration date, either "dd/MM/yyyy" or ISO "yyyy-MM-dd..." as the server sends it. */
    @Json(name = "data_expiracao") var dtExpiration: String = "",
    /** Days left to apply, a bare number ("5") or an already worded text ("5 dias"). */
    @Json(name = "tempo_restante") var timeRemaining: String = "",
    @Json(name = "pcd") var pcd: Boolean = false,
    /** The application can be made from the app. */
    @Json(name = "candidatura_mobile") var mobile: Boolean = false,
    @Json(name = "confidencial") var confidential: Boolean = false,
    @Json(name = "vaga_inteligente") var smartVacancy: Boolean = false,
    @Json(name = "candidatado") var candidated: Boolean = false,
    @Json(name = "fonte") var source: Int? = null,
    @Json(name = "vagas_similares") var similar: List<Job> = emptyList(),
    /** Set by the app when the job came from the recommendations, never by the server. */
    @Json(name = "recomendacao") var isARecommendation: Boolean = false
) : Parcelable {

    /**
     * dtExpiration as "dd/MM/yyyy". An ISO date is turned around; anything else is kept, so
     * reading it again from an already corrected value changes nothing.
     */
    val correctExpirationDate: String
        get() {
            val iso = ISO_DATE.find(dtExpiration) ?: return dtExpiration
            val (year, month, day) = iso.destructured
            return "$day/$month/$year"
        }

    /** timeRemaining worded in days: "1" gives "1 dia", "5" gives "5 dias"; text is kept. */
    val correctTimeRemaining: String
        get() {
            val days = timeRemaining.trim().toIntOrNull() ?: return timeRemaining
            return if (days == 1) "1 dia" else "$days dias"
        }

    /** True for an answer that names no job (no id or no role). */
    fun isEmptyDetails(): Boolean = id.isBlank() || role.isBlank()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        role = parcel.readString() ?: ""
        company = parcel.readString() ?: ""
        _companyDescription = parcel.readString() ?: ""
        _jobDescription = parcel.readString() ?: ""
        hierarchy = parcel.readString() ?: ""
        hiringType = parcel.readString() ?: ""
        local = parcel.readString() ?: ""
        city = parcel.readString()
        dtCreated = parcel.readString() ?: ""
        dtExpiration = parcel.readString() ?: ""
        timeRemaining = parcel.readString() ?: ""
        pcd = parcel.readBool()
        mobile = parcel.readBool()
        confidential = parcel.readBool()
        smartVacancy = parcel.readBool()
        candidated = parcel.readBool()
        source = parcel.readNullableInt()
        similar = parcel.createTypedArrayList(Job.CREATOR) ?: emptyList()
        isARecommendation = parcel.readBool()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        parcel.writeString(role)
        parcel.writeString(company)
        parcel.writeString(_companyDescription)
        parcel.writeString(_jobDescription)
        parcel.writeString(hierarchy)
        parcel.writeString(hiringType)
        parcel.writeString(local)
        parcel.writeString(city)
        parcel.writeString(dtCreated)
        parcel.writeString(dtExpiration)
        parcel.writeString(timeRemaining)
        parcel.writeBool(pcd)
        parcel.writeBool(mobile)
        parcel.writeBool(confidential)
        parcel.writeBool(smartVacancy)
        parcel.writeBool(candidated)
        parcel.writeNullableInt(source)
        parcel.writeTypedList(similar)
        parcel.writeBool(isARecommendation)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JobDetails> {
        private val ISO_DATE = Regex("""^(\d{4})-(\d{2})-(\d{2})""")

        override fun createFromParcel(parcel: Parcel): JobDetails = JobDetails(parcel)

        override fun newArray(size: Int): Array<JobDetails?> = arrayOfNulls(size)
    }
}
