package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** The part of the app's R that code reaches under this package name. */
object R {
    object drawable {
        const val ic_picture_card_placeholder = AppR.drawable.ic_picture_card_placeholder
    }
}
