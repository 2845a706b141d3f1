package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** Drawable resource ids the screens name here. */
object DrawableRes {
    const val ic_picture_card_placeholder = AppR.drawable.ic_picture_card_placeholder
}
