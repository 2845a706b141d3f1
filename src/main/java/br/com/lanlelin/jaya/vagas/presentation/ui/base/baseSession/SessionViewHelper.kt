/*
 * Every alert goes through show(), which drops the request while the activity is finishing and
 * otherwise dismisses the dialog held in `dialog` before it creates and shows the new one. The
 * Play services error dialog is kept in the same field, so release() dismisses any of them.
 * setLoading and setOverlayProgress each set their own flag and then call updateOverlay.
 * updateOverlay shows the one overlay while either flag is true, creating it in the activity's
 * content frame the first time it is needed and reusing it afterwards. Toasts, the splash restart
 * and the push token registration leave this state alone.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession

import alerts.ConfirmationCallback
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.DeviceTokenRegistrar
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import errors.RequestErrorMessages
import org.koin.java.KoinJavaComponent

/**
 * The default SessionView behaviour on one activity: one alert at a time (a new alert replaces the
 * one on screen), short messages as toasts, and a progress overlay over the whole content that
 * blocks touches while it is up.
 */
internal class SessionViewHelper(private val activity: Activity) {

    /**
     * The single dialog this helper holds, either an alert or a Play services dialog; show and
     * dismissDialog replace or clear it, so at most one is kept.
     */
    private var dialog: Dialog? = null
    private var overlay: View? = null
    /**
     * Two independent sources for one overlay: for example, setLoading(false) while
     * overlayProgress is still true leaves the overlay visible.
     */
    private var loading = false
    private var overlayProgress = false

    fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(message.title)
            .setMessage(message.message)
        // With no callback the alert offers only OK, and neither the button nor cancelling it by
        // back or an outside touch reports anything.
        if (callback == null) {
            builder.setPositiveButton(OK, null)
        } else {
            // With withRetry the buttons read RETRY and CANCEL; without it a single OK still calls
            // onConfirm.
            builder.setPositiveButton(if (message.withRetry) RETRY else OK) { _, _ -> callback.onConfirm() }
            if (message.withRetry) {
                builder.setNegativeButton(CANCEL) { _, _ -> callback.onCancel() }
            }
            // Back or an outside touch also reaches onCancel, so the callback hears a cancel even
            // on an alert without a negative button.
            builder.setOnCancelListener { callback.onCancel() }
        }
        show(builder)
    }

    /**
     * Only retries reach the listener; the cancel button just closes the alert.
     */
    fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(message.title)
                .setMessage(message.message)
                .setPositiveButton(RETRY) { _, _ -> listener.onRetry() }
                .setNegativeButton(CANCEL, null)
        )
    }

    fun showAlert(title: String, message: String, positive: String, onPositive: () -> Unit, negative: String?) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
        // A null negative leaves the alert with a single button that closes it.
        negative?.let { builder.setNegativeButton(it, null) }
        show(builder)
    }

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    fun setLoading(visible: Boolean) {
        loading = visible
        updateOverlay()
    }

    fun setOverlayProgress(visible: Boolean) {
        overlayProgress = visible
        updateOverlay()
    }

    fun showPlayServicesError(api: GoogleApiAvailability, resultCode: Int, requestCode: Int) {
        // When getErrorDialog returns no dialog, the alert already on screen stays and nothing is
        // shown.
        api.getErrorDialog(activity, resultCode, requestCode)?.let {
            dismissDialog()
            dialog = it
            it.show()
        }
    }

    /**
     * Opens the splash screen as the only screen of a new task, then closes this one.
     */
    fun openSplashView() {
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    /**
     * Gets this device's push token and hands it to the registrar, which sends it to the server
     * while a user is logged in (and forgets it otherwise).
     */
    fun registerApplicationWithGCMIfNeeded() {
        // The token arrives asynchronously; only a success listener is attached, so a failure to
        // get it does nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (!token.isNullOrBlank()) {
                // The registrar is looked up from Koin each time a token arrives.
                KoinJavaComponent.get<DeviceTokenRegistrar>(DeviceTokenRegistrar::class.java)
                    .sendRegistrationToServer(token)
            }
        }
    }

    /**
     * Only the dialog is dismissed; the overlay and its flags stay as they are.
     */
    fun release() {
        dismissDialog()
    }

    private fun show(builder: AlertDialog.Builder) {
        // A request made while the activity is finishing is dropped, and the dialog already held
        // stays.
        if (activity.isFinishing) {
            return
        }
        dismissDialog()
        dialog = builder.create().also { it.show() }
    }

    private fun dismissDialog() {
        // Only a dialog that is still showing is dismissed, but the reference is cleared in either
        // case.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    private fun updateOverlay() {
        val visible = loading || overlayProgress
        // Nothing is created while the overlay is hidden. If the content frame is not found, the
        // call does nothing and the next visible request tries again.
        val view = overlay ?: (if (visible) createOverlay() else null) ?: return
        view.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Keeps the overlay above views added to the content frame after it.
            view.bringToFront()
        }
    }

    private fun createOverlay(): View? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val progress = ProgressBar(activity).apply { isIndeterminate = true }
        val layout = FrameLayout(activity).apply {
            setBackgroundColor(ContextCompat.getColor(activity, R.color.overlayProgress))
            // Touches stop here while the overlay is up.
            isClickable = true
            isFocusable = true
            addView(
                progress,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
        content.addView(
            layout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Stored so later updates reuse this view instead of adding another one.
        overlay = layout
        return layout
    }

    companion object {
        /**
         * Button labels are fixed strings, not string resources.
         */
        const val OK = "OK"
        const val RETRY = "Tentar novamente"
        const val CANCEL = "Cancelar"
    }
}
