/*
 * Checks app start when the API is pointed at a server that never answers: every Koin definition
 * must load and build, and the launcher's splash screen must end with the request error alert.
 */
package br.com.lanlelin.jaya.vagas

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun noServer() {
            pointApiAt(silentServerUrl())
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Every mapping in allModules must be registered and build; definitions scoped to
     * SplashActivity resolve in a scope created for it, all others in the root scope, and any
     * failed build fails the test.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun applicationStartsKoinWithEveryModuleBuildable() {
        assertTrue(RuntimeEnvironment.getApplication() is VagasApplication)
        val koin = GlobalContext.get()
        val splashScope = koin.createScope("splash", TypeQualifier(SplashActivity::class))
        allModules.forEach { module ->
            module.mappings.forEach { (key, factory) ->
                assertTrue("$key is loaded", koin.instanceRegistry.instances.containsKey(key))
                val definition = factory.beanDefinition
                val scope = if (definition.scopeQualifier == splashScope.scopeQualifier) splashScope else koin.scopeRegistry.rootScope
                scope.get<Any>(definition.primaryType, definition.qualifier)
            }
        }
        splashScope.close()
    }

    @Test
    fun launcherOpensSplashThatAlertsWhenNoServerAnswers() {
        // Modules are reloaded because tearDown stops Koin after each test.
        reloadModulesIfNeeded()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, Intent(launch)).setup()

        // With no server answer, the splash screen shows the request error alert that comes with a
        // button.
        idleMainUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        val message = alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(ErrorMessages.ERROR_REQUEST_WITH_BUTTON.message, message)
    }
}
