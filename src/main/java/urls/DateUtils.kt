package urls

import android.net.Uri
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date, salary and link helpers shared by the screens.
 */
object DateUtils {

    private val BRAZIL = Locale("pt", "BR")
    private const val DAY_PATTERN = "dd/MM/yyyy"
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val SITE_DOMAIN = "jobboard.example"

    /** Today as "dd/MM/yyyy", e.g. "05/11/2024"; screens compare it to run things once a day. */
    fun getDateStrNow(): String = SimpleDateFormat(DAY_PATTERN, BRAZIL).format(Date())

    /** An epoch-millis instant as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    fun getDateTimeFromLong(timeInMillis: Long): String =
        SimpleDateFormat(DATE_TIME_PATTERN, BRAZIL).format(Date(timeInMillis))

    /**
     * The salary line of a job in its currency (1 real, 2 dollar, 3 euro; others are shown as
     * real): "R$ 3.000,00 a R$ 5.000,00", "A partir de R$ 3.000,00", "Até R$ 5.000,00", or
     * "A combinar" when neither bound is known (null or not above 0).
     */
    fun handleSalaryData(currency: Int, minSalary: Double?, maxSalary: Double?): String {
        val symbol = when (currency) {
            2 -> "US$"
            3 -> "€"
            else -> "R$"
        }
        val min = minSalary?.takeIf { it > 0 }
        val max = maxSalary?.takeIf { it > 0 }
        fun money(value: Double) = "$symbol ${amountFormat().format(value)}"
        return when {
            min != null && max != null && min != max -> "${money(min)} a ${money(max)}"
            min != null -> if (max == null) "A partir de ${money(min)}" else money(min)
            max != null -> "Até ${money(max)}"
            else -> "A combinar"
        }
    }

    /** True when url points at the job board's own site (the domain or any subdomain of it). */
    fun isAVagasDomain(url: String): Boolean {
        val host = Uri.parse(url.trim()).host?.lowercase() ?: return false
        return host == SITE_DOMAIN || host.endsWith(".$SITE_DOMAIN")
    }

    private fun amountFormat(): NumberFormat =
        NumberFormat.getNumberInstance(BRAZIL).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
}
