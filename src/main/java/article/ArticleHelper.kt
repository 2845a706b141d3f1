package article

import android.content.Context
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews

/**
 * Opens the help-centre articles in the in-app browser.
 */
class ArticleHelper private constructor() {

    private val linksHelper = LinksHelper()

    /**
     * Opens the page of type in LinksActivity.
     */
    fun showArticle(context: Context, type: WebTypeViews) {
        linksHelper.openLink(context, type)
    }

    companion object {
        private val instance = ArticleHelper()

        @JvmStatic
        fun getInstance(): ArticleHelper = instance
    }
}
