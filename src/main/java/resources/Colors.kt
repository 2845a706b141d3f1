package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** Colour resource ids (@ColorRes, res/values/colors.xml); resolve them with ContextCompat.getColor. */
object Colors {
    const val toolbarColor = AppR.color.toolbarColor
    const val colorDarkGreen = AppR.color.colorDarkGreen
}
