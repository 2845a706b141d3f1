package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/** One option of a search filter (a benefit, an area, a level...) and how many jobs have it. */
data class FilterType(
    @Json(name = "id") val id: String = "",
    @Json(name = "nome") val value: String? = null,
    @Json(name = "quantidade") val count: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FilterType> {
        override fun createFromParcel(parcel: Parcel): FilterType = FilterType(parcel)

        override fun newArray(size: Int): Array<FilterType?> = arrayOfNulls(size)
    }
}
