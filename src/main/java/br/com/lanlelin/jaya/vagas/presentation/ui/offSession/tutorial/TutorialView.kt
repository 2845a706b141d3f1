package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

import android.widget.ImageView
import android.widget.LinearLayout
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

/**
 * The onboarding pager.
 */
interface TutorialView : BaseView {
    /** Runs the start or finish animation of a page. */
    fun buildTutorial(step: TutorialStep)

    /** The pager settled on the page at [position]. */
    fun onPageSelectHandle(position: Int)

    /** Adds one page-indicator dot. */
    fun addDots(dot: ImageView, params: LinearLayout.LayoutParams)
}
