/*
 * Holds a saved search as Moshi reads it from the server and passes it between screens as a
 * Parcelable. The ten constructor values are written in constructor order, followed by source.
 * Source lives outside the constructor, so createFromParcel builds the object first and sets
 * source last. Lists of Long and nullable booleans go through the Parcel helpers of this package.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A search the user saved. newest is how many new jobs it has (from the notifications) and source
 * where that count came from; both are kept by the app, the server sends newest as 0.
 */
data class SavedSearch(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "termo") val input: String = "",
    @Json(name = "local") val place: String = "",
    @Json(name = "beneficios") val benefits: List<String> = emptyList(),
    @Json(name = "areas") val areas: List<Long> = emptyList(),
    @Json(name = "niveis") val levels: List<Long> = emptyList(),
    @Json(name = "modelo_local_trabalho") val locals: List<String> = emptyList(),
    @Json(name = "pcd") val isPCD: Boolean? = null,
    @Json(name = "pet") val isPET: Boolean? = null,
    @Json(name = "novas_vagas") var newest: Int = 0
) : Parcelable {

    /**
     * Because source is declared in the body, equals, hashCode, toString and copy ignore it. A
     * copy() of a search therefore starts with source null.
     */
    @Json(name = "fonte")
    var source: Int? = null

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readStringList(),
        parcel.readLongList(),
        parcel.readLongList(),
        parcel.readStringList(),
        parcel.readNullableBoolean(),
        parcel.readNullableBoolean(),
        parcel.readInt()
    ) {
        // Read last because writeToParcel writes it after newest. Moving either call shifts every
        // value read after it.
        source = parcel.readNullableInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(input)
        parcel.writeString(place)
        parcel.writeStringList(benefits)
        parcel.writeLongList(areas)
        parcel.writeLongList(levels)
        parcel.writeStringList(locals)
        parcel.writeNullableBoolean(isPCD)
        parcel.writeNullableBoolean(isPET)
        parcel.writeInt(newest)
        parcel.writeNullableInt(source)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SavedSearch> {
        override fun createFromParcel(parcel: Parcel): SavedSearch = SavedSearch(parcel)

        override fun newArray(size: Int): Array<SavedSearch?> = arrayOfNulls(size)
    }
}
