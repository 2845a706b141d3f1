/*
 * Presenter for a settings screen that holds a typed view between onTakeView and detachView,
 * builds a version label, and shows a rate dialog. The dialog's two items lead to an in-app review
 * flow or a support e-mail. It subscribes to a bus at most once, and on user or user-picture
 * update events it rebuilds the view header on the main thread. detachView disposes the
 * subscription and clears the view, so registerUpdateUserObserver can subscribe again after a
 * later attach. Both rate actions pass through a shared enabled check that turns the option off
 * once it is used.
 */
package app.settings

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.ReviewFlowActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import br.com.lanlelin.jaya.vagas.presentation.utils.DrawableUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.java.KoinJavaComponent.inject

class SettingsPresenter : SessionPresenter(), SettingsContract, AlertListener {

    /**
     * Set in onTakeView and cleared in detachView; the rate actions dereference it with !!, so
     * they must run only while a view is attached.
     */
    private var view: SettingsView? = null
    private val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)
    /**
     * Null means not subscribed; registerUpdateUserObserver relies on this to avoid a second
     * subscription.
     */
    private var busSubscriber: Disposable? = null

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws if the attached view is not a SettingsView.
        this.view = view as SettingsView
    }

    override fun detachView() {
        // Disposes only a live subscription; nulling it afterwards lets a later
        // registerUpdateUserObserver subscribe again.
        busSubscriber?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        busSubscriber = null
        view = null
        // Local references are released before the parent detaches.
        super.detachView()
    }

    override fun getVersionApp() =
        context.resources.getString(R.string.version_prefix) +
            AppConstants.APP_VERSION

    override fun onRetry() {

    }

    override fun registerUpdateUserObserver() {
        // Repeated calls while subscribed keep the single existing subscription.
        if (busSubscriber == null) {
            busSubscriber = rxBusPresenter.executeRxBusObserver {
                onBusObserverData(it)
            }
        }
    }

    override fun openRateDialog(activity: Activity) {
        // Without a connection no dialog is built, and the view shows the connection error alert
        // instead.
        if (netConnection.isThereInternetConnection()) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.resources.getString(R.string.rate_title))
                .setItems(R.array.rate_options_array) { _, which ->
                    // Item 0 opens the store review, item 1 the contact e-mail
                    when (which) {
                        0 -> {
                            openGooglePlay(activity)
                        }
                        1 -> {
                            sendEmail(activity)
                        }
                    }
                }
            builder.create()
            builder.show()
        } else {
            view!!.showAlert(null, ErrorMessages.ERROR_CONNECTION)
        }
    }

    private fun openGooglePlay(activity: Activity) {
        // The option is disabled before acting, so a second tap on either rate item does nothing.
        if (view?.rateOptionIsEnabled!!) {
            view?.disableRateOptionAction()
            // The review flow starts only when the activity is a ReviewFlowActivity; otherwise the
            // option is still disabled but nothing opens.
            if (activity is ReviewFlowActivity) {
                ReviewFlowActivity.startReviewFlow(activity)
            }
        }
    }

    private fun sendEmail(activity: Activity) {
        if (view?.rateOptionIsEnabled!!) {
            view?.disableRateOptionAction()
            DrawableUtils.sendEmail("support@mail.example", "",
                "",
                activity)
        }
    }

    private fun onBusObserverData(busObserverData: BusObserverData) {
        // Any other event type is ignored.
        if (busObserverData.type == ObserverTypes.UPDATE_USER ||
            busObserverData.type == ObserverTypes.UPDATE_USER_PICTURE
        ) {
            view?.run {
                // Posting makes buildHeader run on the main thread whatever thread the bus
                // delivers on.
                Handler(Looper.getMainLooper()).post {
                    buildHeader()
                }
            }
        }

    }

    companion object {
        /**
         * Called by dialogs.DialogClickListener: the rate dialog's item click, as in
         * openRateDialog (0 opens the store review, 1 the contact e-mail).
         */
        @JvmStatic
        fun onRateDialogClick(presenter: SettingsPresenter, activity: Activity, dialog: DialogInterface, which: Int) {
            // This static helper sits inside the class, so it can call the private openGooglePlay
            // and sendEmail for Java callers.
            when (which) {
                0 -> presenter.openGooglePlay(activity)
                1 -> presenter.sendEmail(activity)
            }
        }
    }
}
