/*
 * Moshi fills the five filter lists from a search response, and any list the JSON leaves out stays
 * empty. The Parcel constructor and writeToParcel carry the lists in one order so that a Facets
 * can go into a Parcel and come back out.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The filter options a search result offers, one list per filter; the ids match the query lists
 * of JobsApi.getJobs (beneficios[], areas[], niveis[], modelo_local_trabalho[], modelo_contratual[]).
 */
class Facets(
    @Json(name = "beneficios") var benefits: List<FilterType> = emptyList(),
    @Json(name = "areas") var areas: List<FilterType> = emptyList(),
    @Json(name = "niveis") var levels: List<FilterType> = emptyList(),
    @Json(name = "modelo_local_trabalho") var locals: List<FilterType> = emptyList(),
    @Json(name = "modelo_contratual") var hiringTypes: List<FilterType> = emptyList()
) : Parcelable {

    /**
     * True only when all five lists are empty; a single benefit option alone makes it false.
     */
    fun isEmpty(): Boolean =
        benefits.isEmpty() && areas.isEmpty() && levels.isEmpty() && locals.isEmpty() && hiringTypes.isEmpty()

    /**
     * Reads the lists in writeToParcel's order (benefits, areas, levels, locals, hiringTypes); a
     * list read back as null becomes empty, so no list comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(FilterType.CREATOR) ?: emptyList(),
        parcel.createTypedArrayList(FilterType.CREATOR) ?: emptyList(),
        parcel.createTypedArrayList(FilterType.CREATOR) ?: emptyList(),
        parcel.createTypedArrayList(FilterType.CREATOR) ?: emptyList(),
        parcel.createTypedArrayList(FilterType.CREATOR) ?: emptyList()
    )

    /**
     * Reordering these writes without also reordering the constructor's reads would put, e.g.,
     * areas into benefits after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(benefits)
        parcel.writeTypedList(areas)
        parcel.writeTypedList(levels)
        parcel.writeTypedList(locals)
        parcel.writeTypedList(hiringTypes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Facets> {
        override fun createFromParcel(parcel: Parcel): Facets = Facets(parcel)

        override fun newArray(size: Int): Array<Facets?> = arrayOfNulls(size)
    }
}
