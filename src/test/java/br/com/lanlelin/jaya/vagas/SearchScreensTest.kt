/*
 * Drives the search screens end to end under Robolectric against the JobBoardStandIn server,
 * checking both what the screens show and which requests reach the server's log. Each test first
 * sets up Koin and a session through loggedIn, loggedOut or reloadModulesIfNeeded. It then builds
 * activities with open, follows the intents they start with next, and reads lists by binding rows
 * straight from their adapters, flattening each row's visible texts into one string joined by " |
 * ". Results from child screens are handed to the parent by hand with receiveResult. Request
 * counts are taken before an action and compared after it, because one server and its log serve
 * every test in the class.
 */
package br.com.lanlelin.jaya.vagas

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.session.Persistence
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter.SearchFilterActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RolesPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import errors.RequestErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import search.SearchTypeView
import standin.JobBoardStandIn

@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {

    companion object {
        /**
         * Assigned once in server() before any test runs; its store keeps saved searches,
         * applications and the request log across all tests, so tests compare counts rather than
         * absolute sizes.
         */
        lateinit var standIn: JobBoardStandIn

        @JvmStatic
        @BeforeClass
        fun server() {
            standIn = startStandIn()
        }
    }

    /**
     * A getter, so each use reads the current test's application instead of one captured at
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Every test that needs a logged-in user starts here; .also returns the reload's result after
     * the login has run.
     */
    private fun loggedIn() = reloadModulesIfNeeded().also { logInAs("ana@teste.com.br", "Teste@123") }

    /** Only the off-session token, as the splash leaves it for a visitor. */
    private fun loggedOut() {
        loggedIn()
        // Session and UserData are persisted under their class names; deleting just those two keys
        // leaves the OffSession entry the login left behind.
        GlobalContext.get().get<Persistence>().apply { delete(Session::class.java.name); delete(UserData::class.java.name) }
    }

    /**
     * The default intent names cls explicitly; setup() runs the activity from create through
     * resume and makes it visible.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The screen from opened next, started with the intent from gave. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): ActivityController<T> {
        // The started intent is consumed from the queue, so a second call on the same screen waits
        // for a newer start instead of returning the old one.
        idleMainUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // A wrong destination fails here with both class names, rather than later as a missing
        // view.
        assertEquals(cls.name, intent.component?.className)
        return open(cls, intent)
    }

    /**
     * In these view helpers the !! makes a missing id fail at the call, with the activity that
     * lacked it.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /** Row i as the list draws it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(i: Int): View {
        // The adapter's holder type is erased, so the cast is needed before bindViewHolder accepts
        // a plain ViewHolder.
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is created and bound for position i regardless of scrolling or layout, so
        // rows off screen can be read; clicks on the returned view reach whatever listeners
        // binding attached.
        return adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /**
     * Only the view's own visibility is checked, not its parents'. For example, a row holding the
     * texts "Campinas" and "Campinas - SP" flattens to "Campinas | Campinas - SP", and a hidden
     * badge inside it adds nothing.
     */
    private fun View.texts(): String = when {
        visibility != View.VISIBLE -> ""
        this is TextView -> text.toString()
        this is ViewGroup -> children.map { it.texts() }.filter { it.isNotEmpty() }.joinToString(" | ")
        else -> ""
    }

    /**
     * A list with no adapter yields an empty list rather than failing.
     */
    private fun RecyclerView.rows() = (0 until (adapter?.itemCount ?: 0)).map { row(it).texts() }
    /**
     * Null when the latest dialog is not an AppCompat AlertDialog or has no message view.
     */
    private fun alert() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * A substring count over every logged request, so "pagina=2" would also match a request for
     * page 20.
     */
    private fun requests(part: String) = standIn.store.log.count { part in it }

    /** Lets background work that should not happen have its chance. */
    private fun settle() {
        // A fixed wait rather than a condition: the tests that call it then assert that nothing
        // changed.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun searchSuggestsRolesKeepsRecentSearchesAndOpensTheResults() {
        loggedIn()
        val splash = open(SplashActivity::class.java).get()
        // With a stored session the splash goes straight to SearchActivity.
        val screen = next(splash, SearchActivity::class.java)
        val search = screen.get()
        val recents = search.list(R.id.search_recents)
        // The user's two earlier searches come back as recents, newest first.
        idleMainUntil { recents.adapter!!.itemCount == 2 }
        assertEquals(listOf("Desenvolvedor Android | Campinas - SP", "Analista de Dados | São Paulo"), recents.rows())

        search.type(R.id.search_role, "desenv")
        val suggestions = search.list(R.id.search_role_suggestions)
        idleMainUntil { suggestions.adapter!!.itemCount > 0 }
        assertEquals(listOf("Desenvolvedor Android", "Desenvolvedor Back-end", "Desenvolvedor Front-end"), suggestions.rows())
        // Row 1 is "Desenvolvedor Back-end"; choosing it fills the field and hides the
        // suggestions.
        suggestions.row(1).performClick()
        assertEquals("Desenvolvedor Back-end", search.text(R.id.search_role))
        assertFalse(search.shown(R.id.search_role_suggestions))

        search.click(R.id.search_button)
        // The results screen is not opened; the filter is read straight from the extras of the
        // intent the search started.
        val filter = ExtrasReader.getSearchResultsFilterFromIntent(shadowOf(search).nextStartedActivity) as Filter
        assertEquals("Desenvolvedor Back-end", filter.input)
        // Pausing and resuming reloads the recents, which now put the new search first, so 2
        // become 3 rows.
        screen.pause().resume()
        idleMainUntil { recents.adapter!!.itemCount == 3 }
        assertEquals("Desenvolvedor Back-end", recents.rows().first())

        search.click(R.id.search_recents_clear)
        assertFalse(search.shown(R.id.search_recents))
    }

    @Test
    fun locationOffersStatesSearchesThePlacesAndKeepsTheChosenOne() {
        loggedIn()
        val search = open(SearchActivity::class.java).get()
        search.click(R.id.search_place)
        val localScreen = next(search, LocalSearchActivity::class.java)
        val local = localScreen.get()
        val places = local.list(R.id.local_list)
        // Before anything is typed, the list holds only the states, each with its abbreviation.
        assertEquals(27, places.adapter!!.itemCount)
        assertEquals("Acre (todo o estado) | AC", places.rows().first())

        local.type(R.id.local_input, "camp")
        // The searching message shows at once, while the request is still running.
        assertEquals("Buscando locais…", local.text(R.id.local_message))
        idleMainUntil { local.shown(R.id.local_list) }
        assertEquals(listOf("Campinas | Campinas - SP", "São José dos Campos | São José dos Campos - SP"), places.rows())
        val asked = requests("busca_por_estado_cidade")
        // Lengthening "camp" to "campinas" narrows the places already fetched: the rows drop to
        // one and no new request is logged.
        local.type(R.id.local_input, "campinas")
        assertEquals(listOf("Campinas | Campinas - SP"), places.rows())
        assertEquals(asked, requests("busca_por_estado_cidade"))
        local.type(R.id.local_input, "xqzw")
        idleMainUntil { local.text(R.id.local_message) == "Nenhum local encontrado." }

        local.type(R.id.local_input, "campinas")
        idleMainUntil { places.adapter!!.itemCount == 1 }
        places.row(0).performClick()
        assertTrue(local.isFinishing)
        // Robolectric does not deliver activity results by itself, so the finished screen's result
        // intent is passed to the search screen here.
        shadowOf(search).receiveResult(Intent(search, LocalSearchActivity::class.java), Activity.RESULT_OK, shadowOf(local).resultIntent)
        assertEquals("Campinas", search.text(R.id.search_place))
        // A freshly opened search screen shows Campinas too, so the choice outlives the screen
        // that received it.
        assertEquals("Campinas", open(SearchActivity::class.java).get().text(R.id.search_place))

        // With both session tokens deleted, the next place search fails and the screen shows its
        // retry message.
        GlobalContext.get().get<Persistence>().delete(Session::class.java.name)
        GlobalContext.get().get<Persistence>().delete(Session.OffSession::class.java.name)
        local.type(R.id.local_input, "rio")
        idleMainUntil { local.text(R.id.local_message) == "Não foi possível buscar os locais. Tente novamente." }
    }

    @Test
    fun resultsShowTheTotalMarkAppliedJobsFilterSortAndSaveTheSearch() {
        loggedIn()
        val results = open(SearchResultsActivity::class.java, SearchResultsActivity.intent(app, Filter().apply { input = "Desenvolvedor" })).get()
        val jobs = results.list(R.id.results_list)
        idleMainUntil { jobs.adapter!!.itemCount == 6 }
        assertEquals("6 vagas encontradas", results.text(R.id.results_header))
        // At least one result is an applied Desenvolvedor Android job, whose row ends with
        // "Candidatura enviada".
        assertTrue(jobs.rows().any { it.startsWith("Desenvolvedor Android") && it.endsWith("Candidatura enviada") })
        jobs.row(0).performClick()
        assertEquals(SearchDetailsActivity::class.java.name, shadowOf(results).nextStartedActivity.component!!.className)

        // Counted relative to the current size, since other tests also save searches in the same
        // store.
        val saved = standIn.store.savedSearches.size
        results.click(R.id.results_notifications)
        idleMainUntil { standIn.store.savedSearches.size == saved + 1 }
        // The second click is sent only once the toggle is both checked and enabled; that click
        // then deletes the saved search again.
        idleMainUntil { results.findViewById<android.widget.CompoundButton>(R.id.results_notifications)!!.let { it.isChecked && it.isEnabled } }
        results.click(R.id.results_notifications)
        idleMainUntil { standIn.store.savedSearches.size == saved }
        assertFalse(results.findViewById<android.widget.CompoundButton>(R.id.results_notifications)!!.isChecked)

        val recent = requests("ordem=data_publicacao")
        // One click on the order button logs exactly one request sorted by publication date and
        // relabels the button.
        results.click(R.id.results_order)
        idleMainUntil { requests("ordem=data_publicacao") == recent + 1 && jobs.adapter!!.itemCount == 6 }
        assertEquals("Mais recentes", results.text(R.id.results_order))

        // "%5B%5D" is the URL encoding of "[]", so this counts requests with
        // modelo_contratual[]=pj.
        val pjSearches = requests("modelo_contratual%5B%5D=pj")
        results.click(R.id.results_filters)
        val filters = next(results, SearchFilterActivity::class.java).get()
        val options = filters.list(R.id.filter_list)
        // The "(2)" in the option's label matches the "2 vagas encontradas" the header shows once
        // the filter is applied.
        val pj = options.rows().indexOf("PJ (2)")
        assertTrue(options.rows().contains("Tipo de contratação"))
        options.row(pj).performClick()
        filters.click(R.id.filter_apply)
        shadowOf(results).receiveResult(Intent(results, SearchFilterActivity::class.java), Activity.RESULT_OK, shadowOf(filters).resultIntent)
        idleMainUntil { results.text(R.id.results_header) == "2 vagas encontradas" }
        assertEquals(pjSearches + 1, requests("modelo_contratual%5B%5D=pj"))
    }

    @Test
    fun resultsPagesEndWithTheLastPageAndAnEmptySearchSaysSo() {
        loggedIn()
        val results = open(SearchResultsActivity::class.java, SearchResultsActivity.intent(app, Filter())).get()
        val jobs = results.list(R.id.results_list)
        // The first page holds 10 of the 31 jobs.
        idleMainUntil { jobs.adapter!!.itemCount == 10 }
        assertEquals("31 vagas encontradas", results.text(R.id.results_header))
        // Scrolling to the last row loads the next page, so the count goes 10, 20, 30 and then 31;
        // the footer is hidden once each page has arrived.
        for (size in listOf(20, 30, 31)) {
            jobs.scrollToPosition(jobs.adapter!!.itemCount - 1)
            idleMainUntil { jobs.adapter!!.itemCount == size && !results.shown(R.id.results_footer) }
        }
        // The first of the top ten rows not yet marked as applied.
        val unapplied = (0 until 10).first { !jobs.row(it).texts().endsWith("Candidatura enviada") }
        jobs.row(unapplied).performClick()
        val job = shadowOf(results).nextStartedActivity.getParcelableExtra("current_job", Job::class.java)!!
        // A success event for that job id is sent on the bus, and the row is then marked as
        // applied without a new search.
        koin<DeleteSavedSearchBus>().send(BusObserverData(ObserverTypes.JOB_APPLICATION_SUCCESS, job.id))
        idleMainUntil { jobs.row(unapplied).texts().endsWith("Candidatura enviada") }
        // After all 31 jobs are loaded, scrolling to the top and back to the end must not request
        // another page.
        val pages = requests("GET /v3/pt-BR/api_mobile_v3/vagas?")
        jobs.scrollToPosition(0)
        settle()
        jobs.scrollToPosition(30)
        settle()
        assertEquals(pages, requests("GET /v3/pt-BR/api_mobile_v3/vagas?"))

        // A term that matches nothing shows the empty view and a total of 0.
        val empty = open(SearchResultsActivity::class.java, SearchResultsActivity.intent(app, Filter().apply { input = "xyzxyz" })).get()
        idleMainUntil { empty.shown(R.id.results_empty) }
        assertEquals("0 vagas encontradas", empty.text(R.id.results_header))
    }

    @Test
    fun aFirstPageThatFailedIsSearchedAgainOnRetry() {
        loggedIn()
        // The next results request fails with status 500, so the screen shows the request error
        // dialog.
        standIn.failNext("GET", "api_mobile_v3/vagas?", 500)
        val results = open(SearchResultsActivity::class.java, SearchResultsActivity.intent(app, Filter())).get()
        idleMainUntil { alert() == RequestErrorMessages.ERROR_REQUEST.message }
        // The positive button retries; an unchanged "pagina=2" count shows the retry asks for the
        // first page again, not the next one.
        val secondPages = requests("pagina=2")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainUntil { results.list(R.id.results_list).adapter!!.itemCount == 10 }
        assertEquals(secondPages, requests("pagina=2"))
    }

    @Test
    fun detailsApplyShareAndMarkTheSimilarJobAppliedTo() {
        loggedIn()
        // Opened with only an id; the screen loads the rest of the job and shows its role.
        val details = open(SearchDetailsActivity::class.java, SearchDetailsActivity.intent(app, Job(id = "103"), SearchTypeView.SEARCH)).get()
        idleMainUntil { details.text(R.id.details_role) == "Desenvolvedor Back-end" }
        val similar = details.list(R.id.details_similar)
        val store = standIn.store
        // The first similar job that user 1001 has not applied to and that has mobile set. Its
        // position in the store's list is used as the row index, which assumes the screen lists
        // similar jobs in that same order.
        val index = store.similar(store.job(103)!!).indexOfFirst { !store.applied(1001, it.id) && it.mobile }
        similar.row(index).performClick()
        val other = next(details, SearchDetailsActivity::class.java).get()
        idleMainUntil { other.findViewById<View>(R.id.details_apply)!!.isEnabled }
        other.click(R.id.details_apply)
        idleMainUntil { alert() == "Seu currículo foi enviado para a empresa. Boa sorte!" }
        // The first screen's similar row is marked applied, while its own apply button still reads
        // "Candidatar-me".
        idleMainUntil { similar.row(index).texts().endsWith("Candidatura enviada") }
        assertEquals("Candidatar-me", details.text(R.id.details_apply))

        // The next application POST fails; pressing the error dialog's positive button retries,
        // and that attempt records the application for job 103.
        standIn.failNext("POST", "candidaturas", 0)
        details.click(R.id.details_apply)
        idleMainUntil { alert() == RequestErrorMessages.ERROR_REQUEST.message }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainUntil { details.text(R.id.details_apply) == "Candidatura enviada" }
        assertTrue(store.applied(1001, 103))
        details.click(R.id.details_share)
        // Sharing starts a chooser, and the share intent itself travels in its EXTRA_INTENT extra.
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Vaga de Desenvolvedor Back-end na ${store.card(store.job(103)!!, null)["empresa"]}: https://www.jobboard.example/vagas/v103",
            share.getStringExtra(Intent.EXTRA_TEXT))

        val recommended = Job(id = "112").apply { recommendation = true }
        val recommendation = open(SearchDetailsActivity::class.java, SearchDetailsActivity.intent(app, recommended, SearchTypeView.RECOMMENDATION)).get()
        idleMainUntil { recommendation.text(R.id.details_role) == "Analista Financeiro" }
        // A recommended job is fetched through the dashboard detail path, and exactly once.
        assertEquals(1, requests("dashboard/detalhe_vaga/112"))
    }

    @Test
    fun refusedApplicationsOpenTheirReasons() {
        loggedIn()
        // Opens job jobId, waits for its apply button to become enabled, presses it and expects
        // the refusal screen instead of an application.
        fun refusal(jobId: String): JobApplicationActivity {
            val details = open(SearchDetailsActivity::class.java, SearchDetailsActivity.intent(app, Job(id = jobId), SearchTypeView.SEARCH)).get()
            idleMainUntil { details.findViewById<View>(R.id.details_apply)!!.isEnabled }
            details.click(R.id.details_apply)
            return next(details, JobApplicationActivity::class.java).get()
        }
        val requirements = refusal("127")
        assertEquals("Requisitos não atendidos", requirements.text(R.id.application_title))
        assertEquals(listOf("CNH D"), requirements.list(R.id.application_reasons).rows())
        assertEquals("Voltar para a vaga", requirements.text(R.id.application_back))
        val siteOnly = refusal("108")
        assertEquals("Candidatura não concluída", siteOnly.text(R.id.application_title))
        assertEquals("Esta vaga recebe candidaturas apenas pelo site.", siteOnly.text(R.id.application_message))
    }

    @Test
    fun aVisitorSearchesFromTheTutorialAndTheLoginAppliesToTheChosenJob() {
        loggedOut()
        // Without a session the splash goes to the tutorial, which offers a search to a visitor.
        val tutorial = next(open(SplashActivity::class.java).get(), TutorialActivity::class.java).get()
        tutorial.click(R.id.tutorial_search)
        val search = next(tutorial, SearchActivity::class.java).get()
        search.type(R.id.search_role, "Auxiliar de Logística")
        search.click(R.id.search_button)
        val results = next(search, SearchResultsActivity::class.java).get()
        idleMainUntil { results.list(R.id.results_list).adapter!!.itemCount == 1 }
        results.list(R.id.results_list).row(0).performClick()
        val screen = next(results, SearchDetailsActivity::class.java)
        val details = screen.get()
        idleMainUntil { details.findViewById<View>(R.id.details_apply)!!.isEnabled }
        details.click(R.id.details_apply)
        // A visitor pressing apply is sent to login instead.
        val login = next(details, LoginActivity::class.java).get()
        login.type(R.id.login_username, "ana@teste.com.br")
        login.type(R.id.login_password, "Teste@123")
        login.click(R.id.login_button)
        idleMainUntil { login.isFinishing }
        // A successful login from here finishes the login screen and starts no other screen.
        assertNull(shadowOf(login).nextStartedActivity)
        // Bringing the details screen back to resumed sends the pending application; the pending
        // job on VagasApplication is cleared afterwards.
        screen.pause().stop().restart().start().resume()
        idleMainUntil { alert() == "Seu currículo foi enviado para a empresa. Boa sorte!" }
        assertTrue(standIn.store.applied(1001, 126))
        assertEquals(null, VagasApplication.instance.unloggedJobCandidatureRequestJob)
    }

    @Test
    fun aLoginLeftWithoutLoggingInDropsThePendingJob() {
        loggedOut()
        val screen = open(SearchDetailsActivity::class.java, SearchDetailsActivity.intent(app, Job(id = "118"), SearchTypeView.SEARCH))
        val details = screen.get()
        idleMainUntil { details.findViewById<View>(R.id.details_apply)!!.isEnabled }
        details.click(R.id.details_apply)
        val login = next(details, LoginActivity::class.java)
        // Back leaves the login screen without logging in.
        login.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(login.get().isFinishing)
        login.pause().stop().destroy()
        screen.pause().stop().restart().start().resume()
        // Returning to the details screen has already dropped the pending job.
        assertNull(VagasApplication.instance.unloggedJobCandidatureRequestJob)
        val tutorial = open(TutorialActivity::class.java).get()
        tutorial.click(R.id.tutorial_login)
        val again = next(tutorial, LoginActivity::class.java).get()
        again.type(R.id.login_username, "ana@teste.com.br")
        again.type(R.id.login_password, "Teste@123")
        again.click(R.id.login_button)
        // A later login from the tutorial opens the session screen, and job 118 stays unapplied.
        next(again, SessionActivity::class.java)
        assertFalse(standIn.store.applied(1001, 118))
    }

    @Test
    fun aWholeStateSearchIsSavedWithItsState() {
        loggedIn()
        val filter = koin<SearchPresenter>().getFilter(app, "São Paulo (todo o estado)", "Analista")
        val results = open(SearchResultsActivity::class.java, SearchResultsActivity.intent(app, filter)).get()
        idleMainUntil { results.list(R.id.results_list).adapter!!.itemCount > 0 }
        results.click(R.id.results_notifications)
        // A lambda, so each call searches the store again as it changes.
        val saved = { standIn.store.savedSearches.find { it.usuario_id == 1001 && it.termo == "Analista" } }
        idleMainUntil { saved() != null }
        assertEquals("São Paulo", saved()!!.local)
    }

    @Test
    fun aPlaceTextCutBelowTheMinimumDuringARequestIsSearchedAgain() {
        loggedIn()
        val local = open(LocalSearchActivity::class.java).get()
        val places = local.list(R.id.local_list)
        local.type(R.id.local_input, "sal")
        // "sa" drops below the minimum length while the "sal" request runs, and the Salvador rows
        // from that request still arrive.
        local.type(R.id.local_input, "sa")
        idleMainUntil { places.rows().any { it.startsWith("Salvador") } }
        // "san" has to start a new request rather than filter the "sal" results, or Santos would
        // never appear.
        local.type(R.id.local_input, "san")
        idleMainUntil { places.rows().any { it.startsWith("Santos") } }
        local.type(R.id.local_input, "bel")
        local.type(R.id.local_input, "bele")
        local.type(R.id.local_input, "be")
        idleMainUntil { places.rows().any { it.startsWith("Belo Horizonte") } }
        // The same holds after "bel", "bele" and "be": once things settle, "bel" must show Belo
        // Horizonte again.
        settle()
        local.type(R.id.local_input, "bel")
        idleMainUntil { local.shown(R.id.local_list) && places.rows().any { it.startsWith("Belo Horizonte") } }
    }

    @Test
    fun rolesComeFromTheApiAtMostOnceADay() {
        loggedOut()
        val before = requests("/cargos")
        val search = open(SearchActivity::class.java)
        search.get().type(R.id.search_role, "enferm")
        idleMainUntil { search.get().list(R.id.search_role_suggestions).adapter!!.itemCount == 2 }
        // The first suggestions fetch the roles from the API once.
        assertEquals(before + 1, requests("/cargos"))

        val preferences = GlobalContext.get().get<android.content.SharedPreferences>()
        val roles = GlobalContext.get().get<br.com.lanlelin.jaya.vagas.domain.usingcases.RoleUseCase>()
        // The stored roles are deleted on their own thread, and join() waits for it before the
        // screen opens. An empty local table alone does not trigger a fetch while the update date
        // is recent.
        Thread { roles.deletaAllRolesFromDatabase() }.apply { start(); join() }
        open(SearchActivity::class.java)
        settle()
        assertEquals(before + 1, requests("/cargos"))
        // 25 × 3600 × 1000 = 90,000,000 ms, more than a day, so after this date is committed the
        // next open fetches the roles again.
        val dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L
        // commit() writes synchronously, so the date is in place before the screen opens.
        preferences.edit().putLong(RolesPresenter.UPDATE_DATE_ROLES_ID, dayAgo).commit()
        open(SearchActivity::class.java)
        idleMainUntil { requests("/cargos") == before + 2 }
    }

    @Test
    fun recentSearchesKeepTheFiveNewest() {
        loggedOut()
        val screen = open(SearchActivity::class.java)
        val search = screen.get()
        // Seven searches with "Enfermeiro" twice: the repeat moves to the front instead of
        // appearing twice, and the list keeps five, so "Vendedor" falls off.
        for (role in listOf("Vendedor", "Enfermeiro", "Motorista", "Professor", "Analista", "Gerente", "Enfermeiro")) {
            search.type(R.id.search_role, role)
            search.click(R.id.search_button)
        }
        screen.pause().resume()
        val recents = search.list(R.id.search_recents)
        idleMainUntil { recents.adapter!!.itemCount > 0 }
        assertEquals(listOf("Enfermeiro", "Gerente", "Analista", "Professor", "Motorista"), recents.rows())
    }

    @Test
    fun theFilterTakesRoleAndPlaceAndAStateStandsForItsPlaces() {
        // Only the modules are loaded, since building a filter makes no requests.
        reloadModulesIfNeeded()
        val presenter = GlobalContext.get().get<SearchPresenter>()
        val city = presenter.getFilter(app, "Campinas", "Enfermeiro")
        // A city fills place and leaves locals empty.
        assertEquals(listOf("Enfermeiro", "Campinas", "[]"), listOf(city.input, city.place, city.locals.toString()))
        val state = presenter.getFilter(app, "São Paulo (todo o estado)", "")
        // A whole-state entry leaves place empty and puts the state in locals.
        assertEquals(listOf("", "[São Paulo]"), listOf(state.place, state.locals.toString()))
        // Without a context the presenter returns an empty filter.
        assertTrue(presenter.getFilter(null, "Campinas", "Enfermeiro").isEmpty())
    }
}
