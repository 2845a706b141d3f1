package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import java.io.Serializable

/**
 * The type of the page a LinksActivity shows, as it travels under the "linksViewType" extra.
 * [WebTypeViews] is the one implementation. It is an interface rather than a typealias because
 * ExtrasReader (Java) reads the extra with LinksViewType.class.
 */
interface LinksViewType : Serializable
