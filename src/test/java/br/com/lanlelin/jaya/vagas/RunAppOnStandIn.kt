/*
 * Launches the app through its launcher activity under Robolectric, with native graphics so views
 * really draw, against the server started once for the class. The test idles the main looper until
 * the first screen starts another activity. It then checks, through that server's store, that the
 * saved off-session token is one the server issued, that the minimum version was asked and that
 * the next screen is TutorialActivity. Finally it opens that screen with the very intent it was
 * given, prints its visible texts and writes a PNG of its window.
 */
package br.com.lanlelin.jaya.vagas

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.session.Persistence
import br.com.lanlelin.jaya.network.api.BASE_URL_PROPERTY
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's run command (`mvn -B test -Dtest=RunAppOnStandIn`): the app as Android starts it, on
 * the stand-in server. Prints the texts of the screen it ends on and saves target/RunAppOnStandIn.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunAppOnStandIn {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Runs once before the class, so the server is already up when the first screen makes
            // its requests.
            startStandIn()
        }
    }

    /**
     * Stops the global Koin context the app started, so it does not carry into a later test.
     */
    @After
    fun tearDown() = stopKoin()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun splashGetsTokenAndMinimumVersionThenOpensTutorial() {
        reloadModulesIfNeeded()
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher intent decides which activity starts, not a named class; the !!
        // fails at once if the package declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity from create through resume and makes it visible.
        // Class.forName gives a Class<*>, hence the unchecked cast suppressed above.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, Intent(launch)).setup().get()
        println("Started ${splash.javaClass.name}, API at ${System.getProperty(BASE_URL_PROPERTY)}")
        // The first screen starts its successor from asynchronous work, so the main looper is
        // idled until an intent is queued; nextStartedActivity then takes it off the queue.
        idleMainUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity

        // Called again only to reach the server's store; the checks below rely on it being the
        // store the app just talked to.
        val store = startStandIn().store
        // The app persists the OffSession under its class name, so it is read back with the same
        // key.
        val offToken = GlobalContext.get().get<Persistence>().retrieve(Session.OffSession::class.java.name, Session.OffSession::class.java)
        assertTrue("off-session token from the stand-in", offToken?.accessToken in store.offTokens)
        assertTrue("minimum version asked", store.log.any { it.endsWith("/versao_minima") })
        assertEquals(TutorialActivity::class.java.name, next.component!!.className)

        // Reusing the exact started intent keeps its extras as the real launch would deliver them.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: ${screen.javaClass.name}")
        val root = screen.window.decorView
        printTexts(root)
        screenshot(root)
    }

    private fun printTexts(view: View) {
        // only what is on screen: the pager's other pages sit outside it
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView) {
            // An EditText with blank text falls back to its hint, so an empty field still prints
            // what it asks for, while a blank plain TextView prints nothing.
            val text = view.text?.toString().orEmpty().ifBlank { if (view is EditText) view.hint?.toString().orEmpty() else "" }
            if (text.isNotBlank()) println("  [${view.javaClass.simpleName}] $text")
        }
        // Depth-first in child order; a subtree whose root failed the visibility check above is
        // skipped whole.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    private fun screenshot(root: View) = try {
        // Bitmap.createBitmap rejects a width or height of zero, so a view that was never laid out
        // still gets a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and its parent directory has to exist for
        // the write to succeed.
        val file = File("target/RunAppOnStandIn.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Any Throwable from drawing or writing is swallowed by the catch below, so the screenshot
        // never decides the test's outcome.
        println("Screenshot: ${file.absolutePath}")
    } catch (e: Throwable) {
    }
}
