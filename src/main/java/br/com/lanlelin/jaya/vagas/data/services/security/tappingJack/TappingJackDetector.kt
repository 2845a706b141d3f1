package br.com.lanlelin.jaya.vagas.data.services.security.tappingJack

import android.view.MotionEvent

/**
 * Detects tapjacking: a touch that reached the app through a window drawn over it by another app, which may hide
 * what the user is really tapping.
 */
class TappingJackDetector {

    fun isTouchObscured(event: MotionEvent): Boolean =
        event.flags and (MotionEvent.FLAG_WINDOW_IS_OBSCURED or MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0
}
