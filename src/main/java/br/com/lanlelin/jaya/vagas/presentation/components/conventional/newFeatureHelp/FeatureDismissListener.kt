package br.com.lanlelin.jaya.vagas.presentation.components.conventional.newFeatureHelp

import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.changeStatusBarColor
import me.toptas.fancyshowcase.listener.DismissListener

/**
 * Gives the status bar its toolbar colour back when the showcase closes (FeatureHelper darkens it
 * while the showcase is shown).
 */
class FeatureDismissListener(private val activity: SessionActivity) : DismissListener {

    override fun onDismiss(id: String?) {
        changeStatusBarColor(R.color.toolbarColor, activity)
    }

    override fun onSkipped(id: String?) {
        changeStatusBarColor(R.color.toolbarColor, activity)
    }
}
