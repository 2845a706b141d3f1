package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import android.content.Intent
import android.os.Bundle
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope

/**
 * The launcher screen. Its presenter comes from this activity's Koin scope (scope<SplashActivity>
 * in KoinModules), so it lives and dies with the screen.
 */
class SplashActivity : OffSessionActivity(), SplashView, AndroidScopeComponent {

    override val scope: Scope by activityScope()
    private val presenter: SplashPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        presenter.onTakeActivity(this)
        presenter.onTakeView(this)
        presenter.loadApp()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun finishActivity() = finish()

    override fun openSearchActivity() = open(SearchActivity::class.java)

    override fun openTutorialActivity() = open(TutorialActivity::class.java)

    override fun backToTutorial() = openTutorialActivity()

    /**
     * This version can no longer be used: the alert's only button closes the app.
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

    /** Opens the next screen, passing on what a notification's tap brought. */
    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtras(intent))
        finish()
    }
}
