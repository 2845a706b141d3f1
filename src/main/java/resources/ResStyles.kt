package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** Style (theme) resource ids. */
object ResStyles {
    const val AppTheme = AppR.style.AppTheme
}
