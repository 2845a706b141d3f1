/*
 * Moshi fills the fields from JSON by their @Json names, and the Parcel constructor and
 * writeToParcel move the three fields in one fixed order.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/** An identity document type accepted at sign-up, for the country countryId. */
data class DocType(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "nome") val name: String = "",
    @Json(name = "pais_id") val countryId: Int = 0
) : Parcelable {

    /**
     * Reads id, name, countryId in writeToParcel's order; a null name becomes empty text.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(countryId)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds this CREATOR by name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DocType> {
        override fun createFromParcel(parcel: Parcel): DocType = DocType(parcel)

        override fun newArray(size: Int): Array<DocType?> = arrayOfNulls(size)
    }
}
