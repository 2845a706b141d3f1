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
import app.remote.JobsApi
import app.session.Persistence
import app.session.SessionManager
import br.com.lanlelin.jaya.network.api.BASE_URL_PROPERTY
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.datasource.model.loginRequestMap
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Shadows.shadowOf
import standin.JobBoardStandIn
import java.net.ServerSocket

/**
 * The ten modules that injectFeature() loads. Lazy: reading them builds the app's JobsApi, so
 * pointApiAt/startStandIn (same file class) must be able to run first.
 */
val allModules by lazy {
    listOf(
        utilsModule, daoModule, networkModule, useCaseModule, analyticsEventsModule,
        presenterModule, repositoryModule, firebaseModule, appModule, schedulersModule
    )
}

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

/** Runs the main-looper tasks that are due now. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The app's own instance of [T], as Koin hands it out. */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/** Runs main-looper tasks until [done]; network calls answer on background threads. */
fun idleMainUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(5)
    }
}

private var standIn: JobBoardStandIn? = null

/**
 * The stand-in API server (stubs/standin), started once per JVM, with the app pointed at it; call
 * it from @BeforeClass. Seeded users and ids: /tmp/team/standin.md (and the top of seed.json).
 */
fun startStandIn(): JobBoardStandIn =
    standIn ?: JobBoardStandIn().also { standIn = it; pointApiAt(it.start()) }

/**
 * A logged-in start: the oauth/token calls and the info call the app makes, their Session,
 * off-session Session and UserData stored through the app's Persistence as the login flow stores
 * them. Needs a started application (Koin).
 */
fun logInAs(login: String, password: String, languageId: Int? = null): UserData {
    val koin = GlobalContext.get()
    val api = koin.get<JobsApi>()
    val persistence = koin.get<Persistence>()
    val basic = koin.get<SessionManager>().basicAuthorization
    val off = api.getOffToken(basic, "client_credentials").blockingGet().body()!!
    persistence.save(Session.OffSession::class.java.name, off)
    val session = api.basicLogin(loginRequestMap(LoginRequest(login, password, languageId)), basic).blockingGet()
        .body() ?: throw AssertionError("stand-in refused the login of $login")
    persistence.save(Session::class.java.name, session)
    val user = api.getUser(session.token()).blockingGet().body()!!
    persistence.save(UserData::class.java.name, user)
    return user
}
