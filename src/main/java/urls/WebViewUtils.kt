package urls

import android.webkit.WebView

/**
 * Shows HTML text (article parts) in a WebView.
 */
object WebViewUtils {

    private const val MIME_TYPE = "text/html; charset=utf-8"
    private const val ENCODING = "UTF-8"

    /**
     * Loads html as the page content. Relative links resolve against no site, and the text is
     * read as UTF-8, so accents show as written.
     */
    fun loadHtmlData(view: WebView, html: String) {
        view.loadDataWithBaseURL(null, html, MIME_TYPE, ENCODING, null)
    }
}
