package search

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a search results or job details screen was opened from, so it can adapt (title, back
 * navigation, which request loads the job). Travels in Intents and Bundles
 * ("searchDetailsTypeView", "searchResultsBundleTypeView").
 */
enum class SearchTypeView : Parcelable {
    SEARCH,
    SAVED_SEARCH,
    RECOMMENDATION,
    MATCH_CARD,
    HISTORIC,
    NOTIFICATION;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchTypeView> = object : Parcelable.Creator<SearchTypeView> {
            override fun createFromParcel(source: Parcel): SearchTypeView = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<SearchTypeView?> = arrayOfNulls(size)
        }
    }
}
