package br.com.lanlelin.jaya.vagas

import android.os.Looper
import app.di.appModule
import app.di.analyticsEventsModule
import app.di.daoModule
import app.di.firebaseModule
import app.di.networkModule
import app.di.presenterModule
import app.di.repositoryModule
import app.di.schedulersModule
import app.di.useCaseModule
import app.di.utilsModule
import app.session.SessionManager
import br.com.lanlelin.jaya.network.api.BASE_URL_PROPERTY
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** The ten modules that injectFeature() loads. */
val allModules = listOf(
    utilsModule, daoModule, networkModule, useCaseModule, analyticsEventsModule,
    presenterModule, repositoryModule, firebaseModule, appModule, schedulersModule
)

/**
 * injectFeature() loads the modules once per process; Robolectric starts a new application (and
 * Koin) for every test in the same process, so later tests load them again here.
 */
fun reloadModulesIfNeeded() {
    if (GlobalContext.get().getOrNull<SessionManager>() == null) loadKoinModules(allModules)
}

/** Points the app at [url]; must run before the first application of the process starts. */
fun pointApiAt(url: String) = System.setProperty(BASE_URL_PROPERTY, url)

/** A local address where nothing listens: every call to it is refused. */
fun silentServerUrl(): String = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }

/** Runs main-looper tasks until [done]; network calls answer on background threads. */
fun idleMainUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(5)
    }
}
