package br.com.lanlelin.jaya.vagas.presentation.ui.offSession

import alerts.ConfirmationCallback
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.SessionViewHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages

/**
 * Base of the screens shown before login: alerts, messages and the progress overlay of
 * SessionViewHelper, and the ways back to the tutorial and on to the home screen.
 */
abstract class OffSessionActivity : AppCompatActivity(), OffSessionView {

    internal val viewHelper by lazy { SessionViewHelper(this) }

    /** Every view these screens look up is in their layout. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    override fun onDestroy() {
        viewHelper.release()
        super.onDestroy()
    }

    override fun backToTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /** The logged-in home, as the only screen of a new task. */
    fun openHome() {
        startActivity(
            Intent(this, SessionActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /** A list of [names] to pick one from; [onPick] gets the index. */
    fun choose(title: CharSequence, names: List<String>, onPick: (Int) -> Unit) {
        AlertDialog.Builder(this).setTitle(title)
            .setItems(names.toTypedArray()) { _, which -> onPick(which) }
            .show()
    }

    override fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages) =
        viewHelper.showAlert(callback, message)

    override fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages) =
        viewHelper.showErrorAlert(listener, message)

    override fun showMessage(message: String) = viewHelper.showMessage(message)

    override fun showLoading() = viewHelper.setLoading(true)

    override fun hideLoading() = viewHelper.setLoading(false)

    override fun showOverlayProgressView() = viewHelper.setOverlayProgress(true)

    override fun hideOverlayProgressView() = viewHelper.setOverlayProgress(false)
}
