/*
 * Keeps the chosen sort order, which can be changed in place, and passes it as a Parcelable by
 * writing only the enum constant's name.
 */
package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable

/** How the search results are sorted; orderType.orderId is the value of the "ordem" query key. */
data class SearchOrder(var orderType: OrderType = OrderType.RELEVANCE) : Parcelable {

    enum class OrderType(val orderId: String) {
        RELEVANCE("relevancia"),
        MOST_RECENT("data_publicacao")
    }

    /**
     * Maps the written name back with valueOf. A null string falls back to RELEVANCE, while a name
     * that is no longer in OrderType makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(OrderType.valueOf(parcel.readString() ?: OrderType.RELEVANCE.name))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderType.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchOrder> {
        override fun createFromParcel(parcel: Parcel): SearchOrder = SearchOrder(parcel)

        override fun newArray(size: Int): Array<SearchOrder?> = arrayOfNulls(size)
    }
}
