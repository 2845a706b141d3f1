package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import alerts.ConfirmationCallback
import android.os.Bundle
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.SessionViewHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeActivity

/**
 * The launcher screen. Its presenter comes from this activity's Koin scope (scope<SplashActivity>
 * in KoinModules), so it lives and dies with the screen.
 */
class SplashActivity : ScopeActivity(), SplashView {

    private val presenter: SplashPresenter by inject()
    private lateinit var viewHelper: SessionViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        viewHelper = SessionViewHelper(this)
        presenter.onTakeActivity(this)
        presenter.onTakeView(this)
        presenter.loadApp()
    }

    override fun onDestroy() {
        presenter.detachView()
        viewHelper.release()
        super.onDestroy()
    }

    override fun finishActivity() = finish()

    override fun openSearchActivity() = open(SearchActivity::class.java)

    override fun openTutorialActivity() = open(TutorialActivity::class.java)

    override fun backToTutorial() = openTutorialActivity()

    /**
     * This version can no longer be used: the only ways on are the store page and closing the app.
     */
    override fun openAlertMinVersion(minVersion: String) {
        viewHelper.showAlert(
            getString(R.string.splash_update_title),
            getString(R.string.splash_update_message, minVersion),
            getString(R.string.splash_update_button),
            { presenter.closeApp() },
            null
        )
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

    private fun open(screen: Class<*>) {
        startActivity(android.content.Intent(this, screen).putExtras(intent))
        finish()
    }
}
