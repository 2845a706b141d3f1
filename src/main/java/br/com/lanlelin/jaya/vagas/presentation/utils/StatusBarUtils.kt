package br.com.lanlelin.jaya.vagas.presentation.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Status bar styles for full-screen layouts.
 */
object StatusBarUtils {

    /**
     * Lets the activity's content run under a transparent status bar.
     */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
