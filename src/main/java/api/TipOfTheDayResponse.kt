/*
 * Turns a nullable TipOfTheDay model into a Parcelable response that can be carried in a Parcel.
 * The raw constructor copies the model's fields and builds a formatted reading time. The Parcel
 * constructor and writeToParcel must handle the same six values in the same order, and CREATOR
 * rebuilds instances through that constructor. part1 and part2 give safe access to the first two
 * description entries.
 */
package api

import android.os.Parcel
import android.os.Parcelable

import br.com.lanlelin.jaya.vagas.datasource.model.TipOfTheDay

import extensions.isNotNullOrEmpty

class TipOfTheDayResponse() : ResponseMapper<TipOfTheDay>(), Parcelable {

    var id: String = ""
    var readingTime: String = ""
    var readingTimeFormatted: String = ""
    var photoUrl: String = ""
    var title: String = ""
    private var description: List<String> = emptyList()

    /**
     * Returns the first description entry, or an empty string when the list has none.
     */
    val part1: String
        get() {
            if (description.size > 0)
                return description[0]
            return ""
        }

    /**
     * Returns the second entry only when at least two exist, so a one-item list gives part1 its
     * item and part2 an empty string.
     */
    val part2: String
        get() {
            if (description.size > 1)
                return description[1]
            return ""
        }

    /**
     * Needs a photo URL, a title and at least one description entry; id and reading time are not
     * checked.
     */
    fun isValid(): Boolean {
        return photoUrl.isNotNullOrEmpty() && description.isNotEmpty() && title.isNotNullOrEmpty()
    }

    /**
     * Reads in exactly the order writeToParcel writes, and the !! assertions throw if a read
     * yields null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()!!
        readingTime = parcel.readString()!!
        readingTimeFormatted = parcel.readString()!!
        photoUrl = parcel.readString()!!
        title = parcel.readString()!!
        description = parcel.createStringArrayList()!!
    }

    /**
     * A null raw leaves every field at its empty default.
     */
    constructor(raw: TipOfTheDay?): this() {
        if (raw != null) {
            id = raw.idLink
            readingTime = raw.readingTime
            // A reading time of "5 min" becomes "5 min de leitura".
            readingTimeFormatted = raw.readingTime + " de leitura"
            photoUrl = raw.photoUrl
            title = raw.title
            description = raw.description
        }
    }

    /**
     * Builds a new instance from raw instead of filling this one.
     */
    override fun createResponse(raw: TipOfTheDay?): Any {
        return TipOfTheDayResponse(raw)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(readingTime)
        parcel.writeString(readingTimeFormatted)
        parcel.writeString(photoUrl)
        parcel.writeString(title)
        parcel.writeStringArray(description.toTypedArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TipOfTheDayResponse> {
            override fun createFromParcel(parcel: Parcel): TipOfTheDayResponse {
                return TipOfTheDayResponse(parcel)
            }

            override fun newArray(size: Int): Array<TipOfTheDayResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
