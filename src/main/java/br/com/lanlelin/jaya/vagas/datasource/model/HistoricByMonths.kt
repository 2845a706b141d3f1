package br.com.lanlelin.jaya.vagas.datasource.model

import android.os.Parcel
import android.os.Parcelable
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListItemType
import com.squareup.moshi.Json

/** The applications of one month of the history. */
data class HistoricByMonths(
    @Json(name = "mes") val month: String = "",
    @Json(name = "ano") val year: String = "",
    @Json(name = "candidaturas") val historicItems: List<HistoricItem> = emptyList()
) {

    /**
     * One entry of the flattened history list: a month header (type SECTION_TYPE, value an
     * api.HistoricListSection) or an application row (type ROW_TYPE, value a HistoricItem).
     */
    class HistoricByMonthsItem() : Parcelable {
        var type: HistoricListItemType? = null
        var value: Any? = null

        /** Fills this item and returns it, e.g. HistoricByMonthsItem().newInstance(ROW_TYPE, item). */
        fun newInstance(type: HistoricListItemType, value: Any): HistoricByMonthsItem {
            this.type = type
            this.value = value
            return this
        }

        constructor(parcel: Parcel) : this() {
            type = parcel.readString()?.let { HistoricListItemType.valueOf(it) }
            value = parcel.readParcelable(HistoricByMonthsItem::class.java.classLoader)
        }

        /** value must be Parcelable, as both kinds of value are. */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type?.name)
            parcel.writeParcelable(value as Parcelable?, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<HistoricByMonthsItem> {
            override fun createFromParcel(parcel: Parcel): HistoricByMonthsItem = HistoricByMonthsItem(parcel)

            override fun newArray(size: Int): Array<HistoricByMonthsItem?> = arrayOfNulls(size)
        }
    }
}
