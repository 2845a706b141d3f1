package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** View ids the code looks up by hand. */
object ResIds {
    const val webview = AppR.id.webview
}
