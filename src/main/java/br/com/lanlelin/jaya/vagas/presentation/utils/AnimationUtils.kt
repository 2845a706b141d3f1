package br.com.lanlelin.jaya.vagas.presentation.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * View animations.
 */
object AnimationUtils {

    /**
     * One animation that moves property (e.g. "alpha", "translationY") of every view in views from
     * `from` to `to` together, over duration ms, after startDelay ms. Call start() on it.
     */
    @JvmStatic
    fun buildListChildAnimation(
        views: ArrayList<View>,
        property: String,
        from: Float,
        to: Float,
        duration: Long,
        startDelay: Long
    ): Animator = AnimatorSet().apply {
        playTogether(views.map { ObjectAnimator.ofFloat(it, property, from, to) })
        this.duration = duration
        this.startDelay = startDelay
    }
}
