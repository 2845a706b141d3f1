package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * One job application in the user's history. id is the application id (candidatura_id) that
 * opens its status timeline; jobId the job applied to.
 */
data class HistoricItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "vaga_id") val jobId: String = "",
    @Json(name = "cargo") val role: String = "",
    @Json(name = "empresa") val company: String = "",
    @Json(name = "local") val local: String = "",
    @Json(name = "data_candidatura") val applicationDate: String = "",
    /** The latest event of the application, an EventType nameId such as "curriculo_recebido". */
    @Json(name = "status") val status: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(jobId)
        parcel.writeString(role)
        parcel.writeString(company)
        parcel.writeString(local)
        parcel.writeString(applicationDate)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HistoricItem> {
        override fun createFromParcel(parcel: Parcel): HistoricItem = HistoricItem(parcel)

        override fun newArray(size: Int): Array<HistoricItem?> = arrayOfNulls(size)
    }
}
