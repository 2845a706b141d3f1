package notification

import android.os.Parcel
import android.os.Parcelable

/**
 * What a tapped push notification asks the app to open: its type (e.g. a saved search's new
 * results, a job opportunity, the tip of the day), the id of the item and, for links, the URL.
 * Travels in the Intent under "notificationIntentData".
 */
class NotificationIntentData(
    val type: String?,
    val id: String?,
    val url: String?
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(id)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationIntentData> = object : Parcelable.Creator<NotificationIntentData> {
            override fun createFromParcel(source: Parcel): NotificationIntentData = NotificationIntentData(source)

            override fun newArray(size: Int): Array<NotificationIntentData?> = arrayOfNulls(size)
        }
    }
}
