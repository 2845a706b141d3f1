/*
 * Carries the daily match card between screens as a Parcelable. It writes the job's own fields
 * inline, then the place line, then the date.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable

/** The dashboard's daily match: the first recommended job, its place line and the day (dd/MM/yyyy). */
data class MatchCard(
    val job: Job,
    val localDescription: String?,
    val date: String?
) : Parcelable {

    /**
     * Reads back in writeToParcel's order: the Job's fields through its parcel constructor, then
     * localDescription, then date. Either string may come back null.
     */
    constructor(parcel: Parcel) : this(
        Job(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        job.writeToParcel(parcel, flags)
        parcel.writeString(localDescription)
        parcel.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MatchCard> {
        override fun createFromParcel(parcel: Parcel): MatchCard = MatchCard(parcel)

        override fun newArray(size: Int): Array<MatchCard?> = arrayOfNulls(size)
    }
}
