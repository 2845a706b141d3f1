package br.com.lanlelin.jaya.vagas.presentation.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import br.com.lanlelin.jaya.vagas.R

/**
 * Paints the status bar with the colour resource color.
 */
fun changeStatusBarColor(@ColorRes color: Int, activity: Activity) {
    activity.window.statusBarColor = ContextCompat.getColor(activity, color)
}

/**
 * The app's status bar colour, the dark green of its theme.
 */
fun Activity.setupStatusBarColor() {
    changeStatusBarColor(R.color.colorDarkGreen, this)
}

/**
 * A white window behind the content, so a screen that is still loading shows no dark flash.
 */
fun Activity.setInitialBackground() {
    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.white)))
}
