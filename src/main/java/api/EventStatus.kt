/*
 * Holds one event of a job application's status timeline (its type, whether it is active and its
 * update date) so it can be passed through a Parcel. The parcel constructor reads fields in the
 * same order that writeToParcel writes them: the enum name, then a flag byte, then the date.
 */
package api

import android.os.Parcel
import android.os.Parcelable

data class EventStatus (
    val eventId: EventType,
    val isActive: Boolean,

    /**
     * Date of the last update of the event
     */
    val updateDate: String? = ""
) : Parcelable {

    /**
     * A null enum name makes the non-null assertion throw, and enumValueOf throws on a name with
     * no matching constant.
     */
    constructor(parcel: Parcel) : this(
        enumValueOf(parcel.readString()!!),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId.name)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeString(updateDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventStatus> {
        override fun createFromParcel(parcel: Parcel): EventStatus {
            return EventStatus(parcel)
        }

        override fun newArray(size: Int): Array<EventStatus?> {
            return arrayOfNulls(size)
        }
    }
}
