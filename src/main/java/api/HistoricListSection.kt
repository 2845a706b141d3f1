/*
 * Carries the month and year labels of one section header in the historic list so they can be
 * passed through a Parcel, written month first, then year.
 */
package api

import android.os.Parcel
import android.os.Parcelable

internal data class HistoricListSection(
        val month: String,
        val year: String
):Parcelable{
    /**
     * Reads month then year, matching the write order; a null string in the parcel makes the
     * non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(month)
        parcel.writeString(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoricListSection> {
        override fun createFromParcel(parcel: Parcel): HistoricListSection {
            return HistoricListSection(parcel)
        }

        override fun newArray(size: Int): Array<HistoricListSection?> {
            return arrayOfNulls(size)
        }
    }

}
