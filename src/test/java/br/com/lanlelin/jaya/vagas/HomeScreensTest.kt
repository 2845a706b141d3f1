/*
 * Robolectric tests that drive the logged-in screens (dashboard cards, menu sections, terms, photo
 * upload, recent searches, tip details, match card, application history and status) against a
 * JobBoardStandIn server that is started once for the whole class. Most tests go through home(),
 * which calls reloadModulesIfNeeded and logInAs, runs an optional setup block, and then builds
 * SessionActivity. Assertions compare what the views show with data read from server.store, and
 * the count of matching lines in store.log stands for how many requests were sent. server.failNext
 * breaks a chosen request so that retry and error paths run. Koin is stopped after every test,
 * while the store outlives each test, so tests that change store data undo it in finally blocks.
 */
package br.com.lanlelin.jaya.vagas

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import api.EventType
import api.HistoricStatusResponse
import app.session.Persistence
import app.session.SessionManager
import app.settings.SettingsFragment
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearchDao
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusEventRaw
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusRaw
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListScreen
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip.TipOhTheDayDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations.RecommendationsFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import com.google.firebase.analytics.FirebaseAnalytics
import errors.RequestErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.JobBoardStandIn
import terms.TermAcceptance
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    companion object {
        lateinit var server: JobBoardStandIn

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Started once per class, not once per test, so request logs and store data carry over
            // from one test to the next; tests therefore compare counts taken before and after an
            // action.
            server = startStandIn()
        }
    }

    /**
     * A getter rather than a stored value, so it always reads the store of the current server.
     */
    private val store get() = server.store
    /**
     * Robolectric creates a new Application for each test, so this is looked up on every access
     * instead of being cached.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Clears the global Koin context so the next test's reloadModulesIfNeeded starts from a fresh
     * dependency graph.
     */
    @After
    fun tearDown() = stopKoin()

    /** Logs in (then runs [before]) and opens the logged-in home as the app does after login. */
    private fun home(login: String = "ana.souza", language: Int? = null, before: () -> Unit = {}): ActivityController<SessionActivity> {
        reloadModulesIfNeeded()
        logInAs(login, "Teste@123", language)
        before()
        return Robolectric.buildActivity(SessionActivity::class.java).setup()
    }

    /**
     * Builds the activity from the given intent, usually one taken from next(), so it receives the
     * same extras the app put there.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()
    /**
     * The !! makes a missing view fail the test right away, instead of causing a confusing
     * mismatch later.
     */
    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)!!
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Idles after the click so that work posted by the click, such as fragment switches or started
     * activities, has run before the next assertion.
     */
    private fun Activity.click(id: Int) = view<View>(id).performClick().also { idle() }
    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next activity started, and a second call after a single start returns null.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity
    /**
     * Counts recorded events by name; tests read this before and after an action, so only the
     * change matters.
     */
    private fun events(name: String) = FirebaseAnalytics.getInstance(app).loggedEvents.count { it.name == name }
    /**
     * Locks store, as the other store accesses in this file do, and matches by substring, so
     * "editar_foto_perfil" counts every logged request that contains that path.
     */
    private fun requests(part: String) = synchronized(store) { store.log.count { part in it } }
    /**
     * Sends the event through the app's own RxBusPresenter, so every observer of that bus reacts
     * as it would to the app's own event.
     */
    private fun bus(type: ObserverTypes, data: Any?) = koin<RxBusPresenter>().rxBus.send(BusObserverData(type, data))
    /**
     * Returns null unless the latest dialog is an AlertDialog that is still showing, so an alert
     * dismissed earlier is not mistaken for a new one.
     */
    private fun alert() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    /** Waits for the failed-request alert and taps its retry. */
    private fun retryFailedRequest() {
        // Matches the exact ERROR_REQUEST message, so another alert that is showing, such as the
        // terms dialog, is never tapped by mistake.
        idleMainUntil { alert()?.findViewById<TextView>(android.R.id.message)?.text == RequestErrorMessages.ERROR_REQUEST.message }
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
    /**
     * SwipeRefreshLayout keeps its listener private, and setRefreshing(true) does not notify it,
     * so the mListener field is read by reflection and onRefresh is called as a real pull would
     * call it. A rename of that field in the library breaks this helper.
     */
    private fun pull(refresh: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** The row_title texts of the rows of [layout] a list holds, in order, visible or not. */
    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView, layout: Int = R.layout.home_row): List<String> {
        // The cast to Adapter<ViewHolder> lets createViewHolder and bindViewHolder accept a holder
        // without a known type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Relies on the adapter using layout ids as view types, and binds each matching position
        // into a fresh holder instead of reading attached children, so rows that are off screen
        // are included; with home_section it returns the month headings in order.
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == layout }
            .map { adapter.createViewHolder(list, layout).also { h -> adapter.bindViewHolder(h, it) }.itemView.text(R.id.row_title) }
    }

    @Test
    fun dashboardShowsTheRefreshedUserAndItsCards() {
        // Saves the stored user under the name "Antigo" before the screen opens, so seeing "Ana
        // Souza" proves the header was refreshed from the server and not read from storage.
        val home = home {
            val persistence = koin<Persistence>()
            val user = persistence.retrieve(UserData::class.java.name, UserData::class.java)!!
            persistence.save(UserData::class.java.name, user.copy(name = "Antigo"))
        }.get()
        idleMainUntil { home.text(R.id.dashboard_user_name) == "Ana Souza" }
        val tip = store.tipOfTheDay()
        idleMainUntil { home.text(R.id.card_tip_title) == tip.titulo }
        assertEquals(tip.tempo_leitura + " de leitura", home.text(R.id.card_tip_reading_time_text))
        // User 1001 is the account behind the default "ana.souza" login, as the PATCH check in the
        // terms test also uses.
        val recommended = store.recommendations(store.user(1001)!!)
        idleMainUntil { home.view<View>(R.id.match_card_job).text(R.id.row_title) == recommended[0].cargo }
        // The badge shows the number of recommendations, not the index of the card.
        assertEquals("${recommended.size}", home.text(R.id.menu_recommendations_badge))
        // The quantity reports all 5 applications, while the card itself lists 3 rows.
        idleMainUntil { home.text(R.id.historic_card_quantity) == "5 vagas" }
        assertEquals(3, home.view<ViewGroup>(R.id.historic_card_list).childCount)
        // A user update with no stored user data fills the header.
        koin<Persistence>().delete(UserData::class.java.name)
        bus(ObserverTypes.UPDATE_USER, null)
        idle()
    }

    @Test
    fun menuSwitchesSectionsAndLogoutEndsTheSession() {
        val home = home().get()
        // menuFragment.parentCurrentFragment tells which section each menu click put on screen.
        val menu = home.menuFragment!!
        home.click(R.id.menu_saved_searches_item)
        assertTrue(menu.parentCurrentFragment is SavedSearchFragment)
        home.click(R.id.menu_recommendations_item)
        assertTrue(menu.parentCurrentFragment is RecommendationsFragment)
        val jobs = store.recommendations(store.user(1001)!!).map { it.cargo }
        // Rows must match the server's recommendations in the same order.
        idleMainUntil { titles(home.view(R.id.recommendations_recycler)) == jobs }
        home.click(R.id.menu_home_item)
        assertTrue(menu.parentCurrentFragment is DashboardFragment)
        home.click(R.id.menu_settings_item)
        assertTrue(menu.parentCurrentFragment is SettingsFragment)

        var announced = false
        // The || keeps announced true once LOGOUT has been seen, so later bus events cannot reset
        // it.
        val listener = koin<RxBusPresenter>().executeRxBusObserver { announced = announced || it.type == ObserverTypes.LOGOUT }
        // A cookie and a posted notification give the logout something observable to clear; the
        // channel id "c" is only needed to build the notification.
        CookieManager.getInstance().setCookie("https://www.jobboard.example", "sessao=1")
        val notifications = home.getSystemService(NotificationManager::class.java)!!
        notifications.notify(1, Notification.Builder(home, "c").setSmallIcon(R.drawable.ic_notification).build())
        home.click(R.id.settings_logout)
        // Disposed before the assertions so the observer does not outlive the test.
        listener.dispose()
        assertTrue(announced)
        assertFalse(koin<SessionManager>().isLogged())
        assertFalse(CookieManager.getInstance().hasCookies())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // The handler is app-wide state, so its list must be empty after logout.
        assertTrue(VagasApplication.recommendationNotifyerHandler.list.isEmpty())
        assertEquals(SplashActivity::class.java.name, home.next().component!!.className)
    }

    @Test
    fun refusedTermsLogOutAndAnAcceptanceThatFailedIsSentAgain() {
        // Logs in with language 1; this account gets the terms dialog as the screen opens.
        val bruno = home("bruno.lima", 1).get()
        idleMainUntil { alert() != null }
        val terms = alert()!!
        assertEquals(app.getString(R.string.terms_message), terms.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button refuses the terms, which must end the session and send the user back
        // to SplashActivity.
        terms.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(koin<SessionManager>().isLogged())
        assertEquals(SplashActivity::class.java.name, bruno.next().component!!.className)

        // The third flag saved as false marks an acceptance whose send did not get through, so
        // opening home must send it again and then set the flag.
        home { koin<Persistence>().save("termAccept", TermAcceptance(true, true, false)) }
        idleMainUntil { koin<Persistence>().retrieve("termAccept", TermAcceptance::class.java)!!.firstTermsAcceptedSuccessfulSent }
        // Exactly one PATCH to user 1001 appears in the request log.
        assertEquals(1, requests("PATCH /v3/pt-BR/api_mobile_v3/usuarios/1001"))
    }

    @Test
    fun choosingAPhotoUploadsItUnlessTheAppOrTheServerFindsItTooBig() {
        val home = home().get()
        // Robolectric's MimeTypeMap starts with no mappings, so jpg is registered to let the app
        // work out the type of the chosen file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val uploaded = store.photos.size
        // Writes a zero-filled file of the given size, taps the photo, and answers the picker
        // request the app started with RESULT_OK and the file's Uri, as a gallery app would.
        fun choose(size: Int) {
            val file = File(home.cacheDir, "foto-$size.jpg").apply { writeBytes(ByteArray(size)) }
            home.click(R.id.dashboard_user_photo)
            val request = shadowOf(home).nextStartedActivityForResult.intent
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        try {
            // The next upload POST fails, so the first choice goes through the retry alert before
            // it succeeds.
            server.failNext("POST", "editar_foto_perfil", 0)
            choose(50_000)
            retryFailedRequest()
            // Waits until the session user's picture equals the server's foto for user 1001, which
            // shows the upload's result reached the session.
            idleMainUntil { koin<SessionManager>().user?.picture?.let { it == store.user(1001)!!.foto } == true }
            assertEquals(uploaded + 1, store.photos.size)
            // 2,048,000 bytes is the app's own limit (never sent); 1.5 MB passes it, not the server's (413).
            for ((size, sent) in listOf(2_048_000 to 0, 1_500_000 to 1)) {
                val posts = requests("editar_foto_perfil")
                choose(size)
                idleMainUntil { alert() != null }
                assertTrue(alert()!!.findViewById<TextView>(android.R.id.message)!!.text.contains("2MB"))
                alert()!!.dismiss()
                assertEquals(posts + sent, requests("editar_foto_perfil"))
            }
            // Only the first upload was stored.
            assertEquals(uploaded + 1, store.photos.size)
        } finally {
            // Resets the photo of the shared user so that later tests in the class find it as null
            // again.
            store.user(1001)!!.foto = null
        }
    }

    @Test
    fun localRecentSearchesAreSentToTheApiOnce() {
        home {
            // Inserts on a background thread and joins it, so the database write stays off the
            // main thread and is finished before the home screen is built.
            thread { koin<RecentSearchDao>().insert(RecentSearch("Enfermeiro", "Recife", 1_700_000_000_000)) }.join()
        }
        // The app sets this preference flag once the local searches have been sent.
        idleMainUntil { koin<SharedPreferences>().getBoolean(DashboardPresenter.RECENTS_SEARCH_SENT, false) }
        assertTrue(store.recentSearches.any { it.usuario_id == 1001 && it.cargo == "Enfermeiro" && it.local == "Recife" })
        val sent = requests("POST /v3/pt-BR/api_mobile_v3/pesquisas/historico")
        // A second session screen must not send them again while the flag is set.
        Robolectric.buildActivity(SessionActivity::class.java).setup()
        // The wait is expected to give up with an AssertionError, because the number of POST
        // requests to the history endpoint never goes above sent.
        assertThrows(AssertionError::class.java) {
            idleMainUntil(1500) { requests("POST /v3/pt-BR/api_mobile_v3/pesquisas/historico") > sent }
        }
    }

    @Test
    fun tipCardOpensDetailsThatShareTheTipAndLeavesWhenTheTipFails() {
        val home = home().get()
        val tip = store.tipOfTheDay()
        idleMainUntil { home.text(R.id.card_tip_title) == tip.titulo }
        home.click(R.id.tip_card_view)
        val details = open<TipOhTheDayDetailsActivity>(home.next())
        assertEquals(tip.titulo, details.text(R.id.tip_details_title))
        assertEquals(tip.tempo_leitura + " de leitura", details.text(R.id.tip_details_reading_time))
        // Each of the two WebViews loads one part of descricao, part 0 in the first and part 1 in
        // the second.
        listOf(R.id.tip_details_description_part1, R.id.tip_details_description_part2).forEachIndexed { part, id ->
            assertTrue(shadowOf(details.view<WebView>(id)).lastLoadDataWithBaseURL.data.contains(tip.descricao[part]))
        }
        details.click(R.id.tip_details_shared_button)
        // The share button starts a chooser, and the share intent itself is carried in
        // EXTRA_INTENT.
        val shared = details.next().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(tip.link, shared.getStringExtra(Intent.EXTRA_TEXT))

        // the dashboard asks for the tip twice as it opens (view created, then resumed)
        repeat(2) { server.failNext("GET", "dica_do_dia", 500) }
        val failed = Robolectric.buildActivity(SessionActivity::class.java).setup().get()
        val cards = failed.view<ViewPager2>(R.id.dashboard_pager).adapter!!
        // With the tip failing, the pager ends with 2 cards, so the tip card has been left out.
        idleMainUntil { cards.itemCount == 2 }
    }

    @Test
    fun matchCardOpensItsJobWithOnceADayEventsAndIsFetchedAgainWhenTheFirstJobChanges() {
        // Taken before home() because building the match can log the event while the screen opens.
        val built = events("build_match_by_day")
        val controller = home()
        val home = controller.get()
        val best = store.recommendations(store.user(1001)!!)[0]
        idleMainUntil { home.view<View>(R.id.match_card_job).text(R.id.row_title) == best.cargo }
        val seen = events("see_match_by_day")
        // The card is tapped twice, but see_match_by_day is counted once, and both taps open the
        // same job.
        repeat(2) {
            home.click(R.id.match_card_view)
            assertEquals("${best.id}", home.next().getParcelableExtra("current_job", Job::class.java)!!.id)
        }
        assertEquals(seen + 1, events("see_match_by_day"))

        val fetched = requests("match_ia_h")
        // A full pause, stop, restart, start and resume cycle with nothing changed must not fetch
        // match_ia_h again.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(fetched, requests("match_ia_h"))
        // Once the shown job is removed from the handler, the same cycle fetches exactly once more
        // and logs one more build_match_by_day event.
        VagasApplication.recommendationNotifyerHandler.removeRecommendationJobApplied("${best.id}", app)
        controller.pause().stop().restart().start().resume()
        idleMainUntil { requests("match_ia_h") == fetched + 1 }
        idleMainUntil { home.view<View>(R.id.match_card_job).text(R.id.row_title) == best.cargo }
        assertEquals(built + 1, events("build_match_by_day"))
    }

    @Test
    fun withoutRecommendationsA404ClearsTheMatchAndShowsEmptyWhileOtherErrorsOfferARetry() {
        // A stored match for job "101" exists before the screen opens, so the test can check that
        // the app removes it.
        val home = home("carla.dias") { koin<Persistence>().save("MatchData", MatchCard(Job(id = "101"), "", "01/01/2024")) }.get()
        idleMainUntil { home.view<View>(R.id.match_card_empty).visibility == View.VISIBLE }
        // The stored match is deleted, not just hidden.
        assertNull(koin<Persistence>().retrieve("MatchData", MatchCard::class.java))
        home.click(R.id.menu_recommendations_item)
        idleMainUntil { home.view<View>(R.id.recommendations_empty).visibility == View.VISIBLE }
        // A 500 on the pull-to-refresh shows the error view instead of the empty view; the retry
        // then gets the normal empty answer and hides the error again.
        server.failNext("GET", "match_ia_h", 500)
        pull(home.view(R.id.recommendations_refresh))
        idleMainUntil { home.view<View>(R.id.recommendations_error).visibility == View.VISIBLE }
        home.click(R.id.recommendations_retry)
        idleMainUntil { home.view<View>(R.id.recommendations_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, home.view<View>(R.id.recommendations_error).visibility)
    }

    @Test
    fun historyCardOpensTheListAndStatusAndFollowsApplications() {
        val home = home().get()
        idleMainUntil { home.text(R.id.historic_card_quantity) == "5 vagas" }
        // The first row of the history card opens the status screen for the first application of
        // user 1001.
        home.view<ViewGroup>(R.id.historic_card_list).getChildAt(0).performClick()
        val status = open<HistoricStatusActivity>(home.next())
        val job = store.job(store.applicationsOf(1001)[0].vaga_id)!!
        idleMainUntil { status.view<View>(R.id.historic_status_job).text(R.id.row_title) == job.cargo }
        val similar = status.view<ViewGroup>(R.id.historic_status_similar)
        // The similar jobs must appear in the server's order.
        assertEquals(store.similar(job).map { it.cargo }, (0 until similar.childCount).map { similar.getChildAt(it).text(R.id.row_title) })
        val appliedTo = store.similar(job)[0]
        // Adds an application to the store so that the next history fetch counts 6; it is removed
        // in finally because the store is shared.
        synchronized(store) { store.applications.add(standin.Candidatura(9999, 1001, appliedTo.id, 0)) }
        try {
            // The similar-job row is marked as applied right after the bus event, with no idling,
            // while the dashboard count needs a refetch and is waited for.
            bus(ObserverTypes.JOB_APPLICATION_SUCCESS, "${appliedTo.id}")
            assertEquals(app.getString(R.string.job_applied), similar.getChildAt(0).text(R.id.row_extra))
            idleMainUntil { home.text(R.id.historic_card_quantity) == "6 vagas" }
        } finally {
            synchronized(store) { store.applications.removeIf { it.id == 9999 } }
        }
        home.click(R.id.historic_card_see_all)
        assertEquals(HistoricListScreen::class.java.name, home.next().component!!.className)
    }

    @Test
    fun historyRequestsThatFailedAreSentAgainOnRetry() {
        // The history fetch that runs while home opens fails once; the retry alert must send it
        // again.
        server.failNext("GET", "historico_candidatura", 500)
        val home = home().get()
        retryFailedRequest()
        idleMainUntil { home.text(R.id.historic_card_quantity) == "5 vagas" }
        // Matches by substring, so the next request whose path contains "/status" fails, which is
        // the status screen's first load.
        server.failNext("GET", "/status", 500)
        home.view<ViewGroup>(R.id.historic_card_list).getChildAt(0).performClick()
        val status = open<HistoricStatusActivity>(home.next())
        retryFailedRequest()
        val job = store.job(store.applicationsOf(1001)[0].vaga_id)!!
        idleMainUntil { status.view<View>(R.id.historic_status_job).text(R.id.row_title) == job.cargo }
    }

    @Test
    fun historyListGroupsByMonthLoadsThePageAfterTheEndAndRefreshes() {
        reloadModulesIfNeeded()
        // Uses user 1006, whose applications need more than one page.
        logInAs("fabio.nunes", "Teste@123")
        val before = requests("lista_candidaturas")
        val screen = open<HistoricListScreen>(Intent(app, HistoricListScreen::class.java))
        val list = screen.view<RecyclerView>(R.id.historic_list_recycler)
        val all = store.applicationsOf(1006)
        // The first page fills 10 rows.
        idleMainUntil { titles(list).size == 10 }
        // Scrolling to the last position is what asks for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleMainUntil { titles(list).size == all.size }
        val jobs = all.map { store.job(it.vaga_id)!!.cargo }
        assertEquals(jobs, titles(list))
        val months = all.map { store.day(it.dia) }.map { "${store.monthName(it)} ${it.year}" }.distinct()
        assertEquals(months, titles(list, R.layout.home_section))
        // A second scroll to the end after everything has loaded must not ask again, so exactly 2
        // list requests are logged.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // before was taken before the screen opened, so the first page and the one page that
        // followed make the 2.
        assertEquals(before + 2, requests("lista_candidaturas"))
        // Pulling loads the first page again, in place of the list shown.
        val refresh = screen.view<SwipeRefreshLayout>(R.id.historic_list_refresh)
        val firstPages = requests("pagina=1")
        pull(refresh)
        idleMainUntil { requests("pagina=1") == firstPages + 1 && !refresh.isRefreshing }
        // After the refresh the rows equal the first N jobs in order, which would not hold if page
        // 1 had been added after the rows already shown.
        assertEquals(jobs.take(titles(list).size), titles(list))
    }

    @Test
    fun statusStepsShowLitWithTheirDateOnlyWhenReached() {
        reloadModulesIfNeeded()
        logInAs("ana.souza", "Teste@123")
        // Returns the title, the date text and the icon resource id for each timeline row of the
        // given application.
        fun steps(application: Int): List<Triple<String, String, Int>> {
            val screen = open<HistoricStatusActivity>(HistoricStatusActivity.intent(app, application))
            val timeline = screen.view<ViewGroup>(R.id.historic_status_timeline)
            idleMainUntil { timeline.childCount > 0 }
            return (0 until timeline.childCount).map { timeline.getChildAt(it) }.map { row ->
                val icon = shadowOf(row.findViewById<ImageView>(R.id.row_icon)!!.drawable).createdFromResId
                Triple(row.text(R.id.row_title), row.text(R.id.row_extra), icon)
            }
        }
        val c = AppConstants.INSTANCE
        // In application 9002 the first two steps have dates and the last two do not; step 1 shows
        // its lit icon and step 2 its unlit one.
        val pending = steps(9002)
        assertEquals(listOf(AppConstants.PUBLISHED_VACANCY_NAME, AppConstants.CONFIRMED_CURRICULUM_NAME,
            AppConstants.CURRICULUM_VISUALIZED_NAME, AppConstants.VACANCY_CLOSED_NAME), pending.map { it.first })
        assertEquals(listOf(true, true, false, false), pending.map { it.second.isNotEmpty() })
        assertEquals(c.getCONFIRMED_CURRICULUM_ICON_ON(), pending[1].third)
        assertEquals(c.getCURRICULUM_VISUALIZED_ICON_OFF(), pending[2].third)
        // The last step of application 9004 is VACANCY_FINISHED, with a date and the lit icon.
        val expired = steps(9004).last()
        assertEquals(Triple(AppConstants.VACANCY_FINISHED_NAME, true, c.getVACANCY_FINISHED_ICON_ON()),
            Triple(expired.first, expired.second.isNotEmpty(), expired.third))
        // An id the app doesn't know is NOT_FOUND (left out of the timeline); no date means not reached.
        val raw = listOf("vaga_publicada" to "01/02/2024", "etapa_nova" to "02/02/2024", "curriculo_recebido" to "")
        // Trace: "vaga_publicada" becomes PUBLISHED and is active, "etapa_nova" becomes NOT_FOUND
        // and is active because it has a date, and "curriculo_recebido" with "" becomes CONFIRMED
        // and is inactive.
        val events = HistoricStatusResponse(HistoricStatusRaw(Job(), raw.map { HistoricStatusEventRaw(it.first, it.second) })).eventsStatus
        assertEquals(listOf(EventType.PUBLISHED to true, EventType.NOT_FOUND to true, EventType.CONFIRMED to false),
            events.map { it.eventId to it.isActive })
    }
}
