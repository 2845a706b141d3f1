package br.com.lanlelin.jaya.vagas.presentation.components.conventional

import br.com.lanlelin.jaya.vagas.presentation.components.conventional.newFeatureHelp.FeatureHelper

/**
 * The View-based (non-Compose) components the logged-in screens share, one instance for the app
 * (a Koin single): the new-feature showcase, so any screen can tell whether one is open.
 */
class ConventionalComponent {
    val featureHelper: FeatureHelper = FeatureHelper()
}
