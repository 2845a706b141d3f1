/*
 * Passes a picker entry between screens as a Parcelable: the id as an int, followed by the name as
 * a string.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/** An entry of a picker (country, language, refugee status...): its id and the name shown. */
data class OptionItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "nome") val name: String = ""
) : Parcelable {

    /**
     * Reads id, then name, in the order writeToParcel writes them. A null name read from the
     * parcel becomes the empty string, the same as the default.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptionItem> {
        override fun createFromParcel(parcel: Parcel): OptionItem = OptionItem(parcel)

        override fun newArray(size: Int): Array<OptionItem?> = arrayOfNulls(size)
    }
}
