package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.OnBackPressedCallback
import app.notification.NotificationPermissions
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.PushNotificationRouter
import br.com.lanlelin.jaya.vagas.presentation.components.conventional.ConventionalComponent
import br.com.lanlelin.jaya.vagas.presentation.ui.base.ReviewFlowActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuFragment
import org.koin.android.ext.android.inject
import security.DeviceRiskAlerts

/**
 * The main logged-in screen: hosts the menu, which shows the dashboard first, and opens what a
 * tapped push notification names. On its first start it registers the device for push
 * notifications when Play Services allows it, asks for the notification permission, shows the new
 * features and checks for root.
 */
class SessionActivity : BaseSessionActivity(), ReviewFlowActivity {

    private val conventionalComponent: ConventionalComponent by inject()

    /**
     * The menu fragment, or null before onCreate has added it.
     */
    val menuFragment: MenuFragment?
        get() = supportFragmentManager.findFragmentByTag(MENU_FRAGMENT_TAG) as? MenuFragment

    /**
     * Back closes an open new-feature showcase first; otherwise it does what it normally does.
     */
    private val closeFeatureHelpOnBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val featureHelper = conventionalComponent.featureHelper
            if (featureHelper.isShowing()) {
                featureHelper.hideFancy(this@SessionActivity)
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.session_activity)
        onBackPressedDispatcher.addCallback(this, closeFeatureHelpOnBack)
        // A restored activity gets its menu fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.session_menu_container, MenuFragment(), MENU_FRAGMENT_TAG)
                .commitNow()
            mainPresenter.registerDeviceOnServerIfNeeded()
            NotificationPermissions.askForAuth(this)
            conventionalComponent.featureHelper.showNewFeatures(this)
            DeviceRiskAlerts.checkRoot(this)
        }
        PushNotificationRouter.open(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        PushNotificationRouter.open(this, intent)
    }

    // A touch that came through another app's overlay is dropped (tap-jacking).
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        DeviceRiskAlerts.isObscuredTouch(this, ev) || super.dispatchTouchEvent(ev)

    /**
     * Puts the menu back on its initial section, the dashboard.
     */
    fun backToInitialMenuView() {
        menuFragment?.showInitialView()
    }

    companion object {
        private const val MENU_FRAGMENT_TAG = "menuFragment"
    }
}
