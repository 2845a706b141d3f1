package res

import br.com.lanlelin.jaya.vagas.R as AppR

/** The application-status icons (on = the status was reached, off = not yet), read by AppConstants. */
object DrawableRes {
    const val ic_status_published_on = AppR.drawable.ic_status_published_on
    const val ic_status_published_off = AppR.drawable.ic_status_published_off
    const val ic_status_confirmed_on = AppR.drawable.ic_status_confirmed_on
    const val ic_status_confirmed_off = AppR.drawable.ic_status_confirmed_off
    const val ic_status_viewed_on = AppR.drawable.ic_status_viewed_on
    const val ic_status_viewed_off = AppR.drawable.ic_status_viewed_off
    const val ic_status_closed_on = AppR.drawable.ic_status_closed_on
    const val ic_status_closed_off = AppR.drawable.ic_status_closed_off
    const val ic_status_finished_on = AppR.drawable.ic_status_finished_on
    const val ic_status_finished_off = AppR.drawable.ic_status_finished_off
}
