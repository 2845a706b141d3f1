package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What the user searches for: the text, the place, and the filter options chosen in the results
 * (their ids, as JobsApi.getJobs sends them). Filter() is the empty search.
 */
class Filter() : Parcelable {
    var searchOrder: SearchOrder = SearchOrder()
    var input: String = ""
    var place: String = ""
    /** The place names a state suggestion stands for, set instead of place. */
    var locals: List<String> = emptyList()
    var isPET: Boolean? = null
    var isPCD: Boolean? = null
    var benefitsIds: List<String> = emptyList()
    var areasIds: List<Long> = emptyList()
    var levelsIds: List<Long> = emptyList()
    var localsIds: List<String> = emptyList()
    var hiringTypesIds: List<String> = emptyList()

    /** True when nothing narrows the search: no text, no place and no filter option. */
    fun isEmpty(): Boolean =
        input.isBlank() && place.isBlank() && locals.isEmpty() && isPET == null && isPCD == null &&
            benefitsIds.isEmpty() && areasIds.isEmpty() && levelsIds.isEmpty() &&
            localsIds.isEmpty() && hiringTypesIds.isEmpty()

    constructor(parcel: Parcel) : this() {
        searchOrder = SearchOrder(parcel)
        input = parcel.readString() ?: ""
        place = parcel.readString() ?: ""
        locals = parcel.readStringList()
        isPET = parcel.readNullableBoolean()
        isPCD = parcel.readNullableBoolean()
        benefitsIds = parcel.readStringList()
        areasIds = parcel.readLongList()
        levelsIds = parcel.readLongList()
        localsIds = parcel.readStringList()
        hiringTypesIds = parcel.readStringList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchOrder.writeToParcel(parcel, flags)
        parcel.writeString(input)
        parcel.writeString(place)
        parcel.writeStringList(locals)
        parcel.writeNullableBoolean(isPET)
        parcel.writeNullableBoolean(isPCD)
        parcel.writeStringList(benefitsIds)
        parcel.writeLongList(areasIds)
        parcel.writeLongList(levelsIds)
        parcel.writeStringList(localsIds)
        parcel.writeStringList(hiringTypesIds)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter = Filter(parcel)

        override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
    }
}
