package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import android.app.SharedElementCallback
import android.content.Intent
import android.view.View

/**
 * Shared-element callback of the tip details screen, built with the intent that opened it.
 *
 * Without a tip in that intent there is nothing to share with the card, so no element is mapped.
 * Otherwise only elements whose view is attached and still carries its transition name are kept:
 * the screen clears the photo's name when it closes with the toolbar collapsed, and the photo then
 * leaves the transition.
 */
class TipSharedElementCallback(private val intent: Intent) : SharedElementCallback() {

    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        if (!intent.hasExtra(TIP_DETAILS_BUNDLE)) {
            names.clear()
            sharedElements.clear()
            return
        }
        val entries = sharedElements.entries.iterator()
        while (entries.hasNext()) {
            val (name, view) = entries.next()
            if (view.transitionName != name || !view.isAttachedToWindow) {
                names.remove(name)
                entries.remove()
            }
        }
    }

    companion object {
        private const val TIP_DETAILS_BUNDLE = "tipDetailsData"
    }
}
