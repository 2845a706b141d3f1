/*
 * Robolectric tests that drive the app's screens against a job board server started once for the
 * whole class, whose store the tests seed and inspect directly: saved searches, deletion requests,
 * device tokens, device data and the request log. Most tests log in, build SessionActivity, switch
 * sections through its menu, then poll with idleMainUntil until the UI or the store reaches the
 * expected state. Koin is stopped after every test, so each test calls login, home or
 * reloadModulesIfNeeded before building any screen. Activities the app starts are read back from
 * the application shadow's started-activity queue, so tests consume or drain that queue in order.
 */
package br.com.lanlelin.jaya.vagas

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.*
import android.webkit.*
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.session.Persistence
import app.session.SessionManager
import app.settings.SettingsFragment
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.*
import br.com.lanlelin.jaya.vagas.datasource.model.*
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.*
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.AccountManagementActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount.DeleteAccountActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import com.google.firebase.messaging.RemoteMessage
import errors.RequestErrorMessages
import me.toptas.fancyshowcase.FancyShowCaseView
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.JobBoardStandIn
import standin.Search

@RunWith(RobolectricTestRunner::class)
class AccountAndServicesTest {

    companion object {
        /**
         * Set once in startServer and shared by every test, so store changes carry over between
         * tests; tests reset the entries they depend on instead of relying on a fresh store.
         */
        lateinit var server: JobBoardStandIn
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = startStandIn()
        }
    }

    /**
     * A getter rather than a stored value, so it always reads the store of the current server
     * instance.
     */
    private val store get() = server.store
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * stopKoin clears the global Koin context after each test, which is why every test brings the
     * modules back before touching the app.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Modules must be loaded before logInAs can run; the curriculum test uses the returned value
     * for its token.
     */
    private fun login() = reloadModulesIfNeeded().let { logInAs("ana@teste.com.br", "Teste@123") }

    /**
     * The before block runs after login but before SessionActivity is built, so pushes or store
     * changes made there are already in place when the screen first loads. The activity controller
     * is returned so tests can pause and resume the screen.
     */
    private fun home(before: () -> Unit = {}) = run {
        login()
        before()
        Robolectric.buildActivity(SessionActivity::class.java).setup()
    }

    /**
     * Clicks the menu item on the activity and waits until the menu fragment's current child is a
     * T; the cast on the last line relies on that wait having seen a T.
     */
    private inline fun <reified T : Fragment> SessionActivity.section(item: Int): T {
        click(item)
        idleMainUntil { menuFragment?.parentCurrentFragment is T }
        return menuFragment!!.parentCurrentFragment as T
    }

    /**
     * Returns the settings fragment's root view, on which tests click and read by id.
     */
    private fun SessionActivity.settings() = section<SettingsFragment>(R.id.menu_settings_item).requireView()

    /**
     * With no explicit intent, the intent comes from started, so opening a screen also asserts
     * that the app navigated to it and consumes that entry from the queue.
     */
    private fun <T : android.app.Activity> open(screen: Class<T>, intent: Intent = started(screen)): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /**
     * Takes the next started intent off the application's queue and fails unless its component
     * class is screen; when nothing was started the intent is null and the call throws.
     */
    private fun started(screen: Class<*>): Intent =
        shadowOf(app).nextStartedActivity.also { assertEquals(screen.name, it.component?.className) }

    /**
     * LinksHelper starts the link page from the application context; open then consumes that start
     * and builds the LinksActivity from it.
     */
    private fun links(type: WebTypeViews): LinksActivity {
        LinksHelper().openLink(app, type)
        return open(LinksActivity::class.java)
    }

    /**
     * Works on both activities and views; the !! makes a missing id fail immediately with a
     * NullPointerException.
     */
    private fun Any.find(id: Int): View = (if (this is android.app.Activity) findViewById<View>(id) else (this as View).findViewById(id))!!
    private fun Any.click(id: Int) = find(id).performClick()
    private fun Any.text(id: Int) = (find(id) as TextView).text.toString()
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Yields null unless the latest dialog is an AlertDialog that is showing, so it is safe to
     * poll before any dialog exists, unlike alert, which casts and throws.
     */
    private fun alertText() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * Idles after the click so the button's effects are processed before the next check.
     */
    private fun press(button: Int) = alert().getButton(button).performClick().also { idle() }
    private fun web(page: android.app.Activity) = page.find(R.id.webview) as WebView

    /**
     * Only the RecyclerView's attached child views are read, so the result is the rows currently
     * laid out, in display order.
     */
    private fun rows(fragment: SavedSearchFragment) = (fragment.requireView().find(R.id.saved_search_list) as RecyclerView).children.toList()
    private fun titles(fragment: SavedSearchFragment) = rows(fragment).map { it.text(R.id.saved_search_title) }
    /**
     * A hidden badge maps to an empty string, so the badge list lines up one to one with the title
     * list.
     */
    private fun badges(fragment: SavedSearchFragment) =
        rows(fragment).map { it.find(R.id.saved_search_badge).let { b -> if (b.isShown) (b as TextView).text.toString() else "" } }
    /**
     * Throws NoSuchElementException when no row has that title.
     */
    private fun row(fragment: SavedSearchFragment, title: String) = rows(fragment).first { it.text(R.id.saved_search_title) == title }

    /**
     * Removes every saved search of user 1001 first, so searches added by earlier tests on the
     * shared store do not leak in, then adds search 501 and any extras.
     */
    private fun seedSearches(vararg extra: Search) {
        store.savedSearches.removeIf { it.usuario_id == 1001 }
        store.savedSearches += Search(id = 501, usuario_id = 1001, termo = "Desenvolvedor", local = "São Paulo")
        store.savedSearches += extra
    }

    /**
     * Calls onMessageReceived directly on a freshly set up messaging service; the data always
     * carries type, id and a fixed title and body, plus any extra pairs, and the message id is
     * built from type and id.
     */
    private fun push(type: String, id: String, vararg extra: Pair<String, String>) =
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("app").setMessageId("$type-$id").addData("type", type).addData("id", id)
                .addData("title", "Vagas").addData("body", "Novidades").apply { extra.forEach { addData(it.first, it.second) } }.build()
        )

    /**
     * Toggles the shadow ConnectivityManager's default-network-active flag, which the settings
     * screen reads to decide whether it is offline.
     */
    private fun setNetwork(on: Boolean) =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(on)

    @Test
    fun savedSearchesListUpdateDeleteWithRetryAndOpen() {
        // Search 502 is added after 501, yet the expected list below shows it first.
        seedSearches(Search(id = 502, usuario_id = 1001, termo = "Analista de Dados", local = "Campinas"))
        val home = home().get()
        val list = home.section<SavedSearchFragment>(R.id.menu_saved_searches_item)
        idleMainUntil { titles(list) == listOf("Analista de Dados", "Desenvolvedor") }
        val bus = koin<DeleteSavedSearchBus>()
        // A SAVE_SEARCH_SUCCESS event on the bus puts the search at the top of the list without
        // the server knowing about it; the matching DELETE_SEARCH_SUCCESS removes it again.
        bus.send(BusObserverData(ObserverTypes.SAVE_SEARCH_SUCCESS, SavedSearch(id = 600, input = "Vendedor")))
        idleMainUntil { titles(list).firstOrNull() == "Vendedor" }
        bus.send(BusObserverData(ObserverTypes.DELETE_SEARCH_SUCCESS, SavedSearch(id = 600, input = "Vendedor")))
        idleMainUntil { "Vendedor" !in titles(list) }
        // With 502 missing from the store the delete request is expected to fail with the generic
        // request error; it is put back before the positive button retries, so the second attempt
        // succeeds and the store check afterwards confirms it is gone.
        val analyst = store.savedSearches.first { it.id == 502 }.also { store.savedSearches -= it }
        row(list, "Analista de Dados").click(R.id.saved_search_delete)
        idleMainUntil { alertText() == RequestErrorMessages.ERROR_REQUEST.message }
        store.savedSearches += analyst
        press(DialogInterface.BUTTON_POSITIVE)
        idleMainUntil { titles(list) == listOf("Desenvolvedor") }
        assertTrue(store.savedSearches.none { it.id == 502 })
        // Tapping a row starts the results screen with the saved search and a filter built from
        // it, whose place is the search's local value.
        row(list, "Desenvolvedor").performClick()
        val results = started(SearchResultsActivity::class.java)
        assertEquals(501, (ExtrasReader.getSearchResultsBundleSavedSearch(results.extras!!) as SavedSearch).id)
        assertEquals("São Paulo", (ExtrasReader.getSearchResultsFilterFromIntent(results) as Filter).place)
    }

    @Test
    fun searchesWithNewResultsComeFirstWithBadgesUntilOpened() {
        seedSearches(
            Search(id = 502, usuario_id = 1001, termo = "Analista de Dados"),
            Search(id = 503, usuario_id = 1001, termo = "Enfermeiro")
        )
        // The pushes arrive before the screen exists, so the counts are already recorded when the
        // list first loads.
        val controller = home {
            push(PushNotificationRouter.SAVED_SEARCH_TYPE, "501", "count" to "4")
            push(PushNotificationRouter.SAVED_SEARCH_TYPE, "502", "count" to "1")
        }
        val list = controller.get().section<SavedSearchFragment>(R.id.menu_saved_searches_item)
        // Searches with new results come first, the one with four above the one with one, then the
        // search with no push.
        idleMainUntil { titles(list) == listOf("Desenvolvedor", "Analista de Dados", "Enfermeiro") }
        // A count of 4 reads in the plural, a count of 1 in the singular, and a search without a
        // push has its badge hidden.
        assertEquals(listOf("4 novas vagas", "1 nova vaga", ""), badges(list))
        row(list, "Desenvolvedor").performClick()
        // Opening Desenvolvedor clears its count; the pause and resume make the list reload, after
        // which it loses its badge and moves to the end.
        controller.pause().resume()
        idleMainUntil { titles(list) == listOf("Analista de Dados", "Enfermeiro", "Desenvolvedor") }
        assertEquals(listOf("1 nova vaga", "", ""), badges(list))
    }

    @Test
    fun settingsShowVersionUserUpdatesAndOfflineAlert() {
        val home = home().get()
        val settings = home.settings()
        assertEquals("Versão 14.2.0", settings.text(R.id.settings_version))
        assertEquals("Ana Souza", settings.text(R.id.settings_name))
        // The persisted UserData is overwritten under its class-name key; the UPDATE_USER event on
        // the bus then makes the settings screen re-read it.
        val persistence = koin<Persistence>()
        val user = persistence.retrieve(UserData::class.java.name, UserData::class.java)!!
        persistence.save(UserData::class.java.name, user.copy(name = "Ana Lima"))
        koin<DeleteSavedSearchBus>().send(BusObserverData(ObserverTypes.UPDATE_USER, null))
        idleMainUntil { settings.text(R.id.settings_name) == "Ana Lima" }
        // With no active network the rate tap shows the connection error alert instead of the rate
        // options.
        setNetwork(false)
        settings.click(R.id.settings_rate)
        idleMainUntil { alertText() == ErrorMessages.ERROR_CONNECTION.message }
        setNetwork(true)
    }

    @Test
    fun rateOptionsAreUsableOnceUntilScreenIsBack() {
        val controller = home()
        val settings = controller.get().settings()
        // Drains every pending started intent so that each pick sees only what its own click
        // starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Opens the rate dialog, clicks the option at that position, idles, and returns the intent
        // it started or null when nothing started.
        fun pick(option: Int): Intent? {
            settings.click(R.id.settings_rate)
            alert().listView.performItemClick(null, option, 0)
            idle()
            return shadowOf(app).nextStartedActivity
        }
        // Option 0 opens the store page for this package; after that, option 1 starts nothing, so
        // once any option is used all of them stay inert until the screen is paused and resumed.
        assertEquals("market://details?id=${app.packageName}", pick(0)!!.dataString)
        assertNull(pick(1))
        controller.pause().resume()
        val mail = pick(1)!!
        // After the resume, option 1 builds a SENDTO mail intent with exactly one recipient, and
        // using it again disables option 0.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertNull(pick(0))
    }

    @Test
    fun deletionRequestFromSettingsLogsOut() {
        // With no deletion request for user 1001 on record, the account screen offers deletion.
        store.deletionRequests.remove(1001)
        val home = home().get()
        home.settings().click(R.id.settings_account)
        // Consumes the account screen started by the settings click, after checking it was that
        // screen.
        val account = open(AccountManagementActivity::class.java)
        idleMainUntil { account.text(R.id.account_message) == app.getString(R.string.account_deletion_available) }
        account.click(R.id.account_action)
        val delete = open(DeleteAccountActivity::class.java)
        delete.click(R.id.account_action)
        // A successful request shows the success toast, restarts at the splash screen, ends the
        // session and leaves the request recorded on the server.
        idleMainUntil { ShadowToast.getTextOfLatestToast() == RequestErrorMessages.ACCOUNT_DELETION_SUCCESS.message }
        started(SplashActivity::class.java)
        assertFalse(koin<SessionManager>().isLogged())
        assertTrue(1001 in store.deletionRequests)
    }

    @Test
    fun deletionAlreadyRequestedIsShownOn422() {
        // A request dated today is recorded before the session screen loads, so the account screen
        // reports deletion in progress and hides its action button.
        home { store.deletionRequests[1001] = store.today }
        // Built from explicit intents, since nothing in this test navigates to these screens.
        val account = open(AccountManagementActivity::class.java, Intent(app, AccountManagementActivity::class.java))
        idleMainUntil { account.text(R.id.account_message) == app.getString(R.string.account_deletion_in_progress) }
        assertEquals(View.GONE, account.find(R.id.account_action).visibility)
        val delete = open(DeleteAccountActivity::class.java, Intent(app, DeleteAccountActivity::class.java))
        // The server refuses the repeated request, and the screen shows the in-progress message
        // while the session stays open.
        delete.click(R.id.account_action)
        idleMainUntil { delete.text(R.id.account_message) == RequestErrorMessages.ACCOUNT_DELETION_IN_PROGRESS.message }
        assertTrue(koin<SessionManager>().isLogged())
    }

    @Test
    fun everyLinkPageOpensWithItsTitle() {
        reloadModulesIfNeeded()
        // Every page type must show its own title string and load its url, which must be https.
        WebTypeViews.values().forEach { type ->
            val page = links(type)
            assertEquals(app.getString(type.titleId), page.text(R.id.title_web_view))
            assertEquals(type.url(), shadowOf(web(page)).lastLoadedUrl)
            assertTrue(shadowOf(web(page)).lastLoadedUrl.startsWith("https://"))
        }
        // Consumes the next started intent, checks that it carries type as its link-page extra,
        // then opens it and checks the title.
        fun opens(type: WebTypeViews) {
            val intent = started(LinksActivity::class.java)
            assertEquals(type, ExtrasReader.getLinksViewType(intent))
            assertEquals(app.getString(type.titleId), open(LinksActivity::class.java, intent).text(R.id.title_web_view))
        }
        open(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).click(R.id.login_recovery)
        opens(WebTypeViews.RECOVERY_PASSWORD)
        val settings = home().get().settings()
        // Drains the starts made while the session screen loaded, so the curriculum click is the
        // next one read.
        while (shadowOf(app).nextStartedActivity != null) Unit
        settings.click(R.id.settings_curriculum)
        opens(WebTypeViews.CURRICULUM)
        // An incomplete-curriculum refusal links to the curriculum page and a generic refusal to
        // the failed-send help page.
        mapOf(JobApplicationType.INCOMPLETE_CURRICULUM to WebTypeViews.CURRICULUM, JobApplicationType.GENERIC to WebTypeViews.BAD_SEND_HELP)
            .forEach { (refusal, type) ->
                open(JobApplicationActivity::class.java, Intent(app, JobApplicationActivity::class.java)
                    .putExtra(JobApplicationActivity.TYPE, refusal)).click(R.id.application_link)
                opens(type)
            }
    }

    @Test
    fun curriculumHeadersScreenshotPhotoBackAndRefreshOnClose() {
        val user = login()
        val cv = links(WebTypeViews.CURRICULUM)
        val web = shadowOf(web(cv))
        // The curriculum page is loaded with the logged-in user's token as a Bearer Authorization
        // header, and its window is marked secure.
        assertEquals("Bearer ${user.token}", web.lastAdditionalHttpHeaders["Authorization"])
        assertTrue(cv.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // Registers an activity that answers image capture so the page's chooser can include a
        // camera option.
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        var picked: Array<Uri>? = null
        // Invokes the page's file-chooser callback with an image request and returns the chooser
        // intent it started; the callback stores whatever the page hands back in picked.
        fun choose(): Intent {
            web.webChromeClient.onShowFileChooser(web(cv), ValueCallback { picked = it }, object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf("image/*")
                override fun isCaptureEnabled() = false
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = Intent()
            })
            return shadowOf(app).nextStartedActivity
        }
        val gallery = choose()
        assertEquals(Intent.ACTION_CHOOSER, gallery.action)
        assertEquals("image/*", gallery.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        val photo = Uri.parse("content://media/7")
        // A result carrying data hands that single URI to the page.
        shadowOf(cv).receiveResult(gallery, android.app.Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(photo, picked!!.single())
        // An OK result without data hands back the camera intent's output URI, found in the
        // chooser's single initial intent, compared by path.
        val capture = choose()
        val output = capture.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent::class.java)!!.single()
            .getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        shadowOf(cv).receiveResult(capture, android.app.Activity.RESULT_OK, Intent())
        assertEquals(output.path, picked!!.single().path)
        // A cancelled chooser passes null to the callback.
        shadowOf(cv).receiveResult(choose(), android.app.Activity.RESULT_CANCELED, null)
        assertNull(picked)
        val next = "https://www.jobboard.example/curriculo/experiencias"
        // A link on the site's own domain is loaded in the same web view.
        web.webViewClient.shouldOverrideUrlLoading(web(cv), next)
        assertEquals(next, web.lastLoadedUrl)
        // With two history entries, back goes back inside the web view instead of closing the
        // page.
        web.pushEntryToHistory(WebTypeViews.CURRICULUM.url())
        web.pushEntryToHistory(next)
        cv.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(cv.isFinishing)
        // Counts the user-info requests in the server log, so the check below proves closing the
        // page fetched them exactly once more.
        val infos = { store.log.count { it.startsWith("GET /v2/pt-BR/api_mobile_v2/info") } }
        val before = infos()
        // The second back closes the page, which refreshes the user data and shows the success
        // toast.
        cv.onBackPressedDispatcher.onBackPressed()
        idleMainUntil { cv.isFinishing }
        assertEquals("Dados do usuário atualizado com sucesso.", ShadowToast.getTextOfLatestToast())
        assertEquals(before + 1, infos())
    }

    @Test
    fun linksAreRoutedByKindAndPageType() {
        login()
        val web = web(links(WebTypeViews.HELP))
        val client = shadowOf(web).webViewClient
        // A mailto link and a link to another domain are handed to other apps (true), a help
        // subdomain link stays in the web view (false), and a login link on the site is treated as
        // an expired session.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:ajuda@jobboard.example"))
        assertEquals("mailto:ajuda@jobboard.example", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://outro.example/artigo"))
        assertEquals("https://outro.example/artigo", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(client.shouldOverrideUrlLoading(web, "https://help.jobboard.example/artigo"))
        assertEquals("https://help.jobboard.example/artigo", shadowOf(web).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.jobboard.example/login?volta=1"))
        idleMainUntil { alertText() == "Sua sessão expirou. Por favor, entre novamente." }
        LinksHelper().openLink(app, WebTypeViews.CURRICULUM)
        val page = Robolectric.buildActivity(LinksActivity::class.java, started(LinksActivity::class.java)).setup()
        val cv = web(page.get())
        // Three history entries make a back step possible when the page resumes.
        repeat(3) { shadowOf(cv).pushEntryToHistory("https://www.jobboard.example/curriculo/$it") }
        // The help link for a missing email opens its own link page rather than loading here.
        shadowOf(cv).webViewClient.shouldOverrideUrlLoading(cv, "https://www.jobboard.example/ajuda-candidatos/email")
        assertEquals(WebTypeViews.DIDNT_RECEIVE_EMAIL, ExtrasReader.getLinksViewType(started(LinksActivity::class.java)))
        // Only the first resume after that link goes back in the web view; the second leaves the
        // count at one.
        page.pause().resume()
        page.pause().resume()
        assertEquals(1, shadowOf(cv).goBackInvocations)

        // onCreateWindow receives the transport in the message and fills it with a new web view,
        // which is attached to the page's content view.
        val transport = cv.WebViewTransport()
        shadowOf(cv).webChromeClient.onCreateWindow(cv, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val popup = transport.webView!!
        assertSame(page.get().find(R.id.links_content_view), popup.parent)
        // When that popup's renderer crashes, it is removed from its parent.
        shadowOf(popup).webViewClient.onRenderProcessGone(popup, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        })
        assertNull(popup.parent)
    }

    @Test
    fun pushTokenRegisteredMessagesOpenScreensLogoutForgets() {
        home()
        // After login the server stores a device token for user 1001 that matches the one kept
        // locally.
        idleMainUntil { store.deviceTokens[1001] != null }
        assertEquals(store.deviceTokens[1001], FirebaseTokenStore(app).getFrmToken())
        // Clears all notifications, sends one push, requires exactly one resulting notification,
        // and opens SessionActivity with the intent saved in its content intent.
        fun tap(type: String, id: String): SessionActivity {
            val notifications = app.getSystemService(NotificationManager::class.java)!!.apply { cancelAll() }
            push(type, id)
            val notification = shadowOf(notifications).allNotifications.single()
            return open(SessionActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        }
        tap(PushNotificationRouter.SAVED_SEARCH_TYPE, "501").let { s -> idleMainUntil { s.menuFragment?.parentCurrentFragment is SavedSearchFragment } }
        // A job notification goes on to start the job details screen with job 103, while a tip
        // notification shows the dashboard.
        tap(AppConstants.URL_JOB_OPPORTUNITY_NOTIFICATION, "103")
        val details = started(SearchDetailsActivity::class.java)
        assertEquals("103", (ExtrasReader.getCurrentJob(details.extras!!) as Job).id)
        val tip = tap(AppConstants.OPEN_TIP_OF_DAY_NOTIFICATION, "1")
        idleMainUntil { tip.menuFragment?.parentCurrentFragment is DashboardFragment }
        // Logging out from settings deletes the local device token and ends the session.
        tip.settings().click(R.id.settings_logout)
        idleMainUntil { FirebaseTokenStore(app).getFrmToken() == null }
        assertFalse(koin<SessionManager>().isLogged())
    }

    @Test
    fun deviceDataSentOnceAndRiskAlertsLeadToHelp() {
        reloadModulesIfNeeded()
        // Device data is counted before the first splash, since earlier tests may already have
        // sent some.
        val sent = store.deviceData.size
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleMainUntil { store.deviceData.size == sent + 1 && koin<SessionManager>().deviceWasVerified }
        // A second splash navigates on without sending device data again.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleMainUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(sent + 1, store.deviceData.size)
        assertTrue(store.deviceData.last().contains("\"so_nome\":\"Android\""))
        // Waits for an alert with that title, presses its positive button and checks that it
        // starts the matching help page.
        fun help(title: String, page: WebTypeViews) {
            idleMainUntil { alert().isShowing && alert().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title }
            press(DialogInterface.BUTTON_POSITIVE)
            assertEquals(page, ExtrasReader.getLinksViewType(started(LinksActivity::class.java)))
        }
        // With USB debugging enabled the session screen warns about debugging.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        home()
        help("Depuração USB ativada", WebTypeViews.USB_DEBUGGING_HELP)
        // Debugging is turned off so the next alert comes from the test-keys build tags alone.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
        ShadowBuild.setTags("test-keys")
        val home = Robolectric.buildActivity(SessionActivity::class.java).setup().get()
        help(app.getString(R.string.risk_root_title), WebTypeViews.ROOT_DETECTOR_HELP)
        ShadowBuild.setTags("release-keys")
        val now = SystemClock.uptimeMillis()
        // A touch flagged as coming through an obscured window is consumed by the screen and
        // raises the tap-jacking alert.
        val obscured = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, arrayOf(MotionEvent.PointerProperties()),
            arrayOf(MotionEvent.PointerCoords()), 0, 0, 1f, 1f, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED)
        assertTrue(home.dispatchTouchEvent(obscured))
        help(app.getString(R.string.risk_tap_jacking_title), WebTypeViews.TAP_JACKING_HELP)
    }

    @Test
    fun oncePerKeyExecutors() {
        fun showcase(home: SessionActivity) = (home.window.decorView as ViewGroup).children.filterIsInstance<FancyShowCaseView>().firstOrNull()
        val first = home().get()
        // Only the first session screen asks for notification permission and shows the showcase;
        // the second does neither.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(first).lastRequestedPermission.requestedPermissions)
        val fancy = showcase(first)!!
        // Lifting a finger on the showcase dismisses it.
        fancy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertNull(showcase(first))
        val second = Robolectric.buildActivity(SessionActivity::class.java).setup().get()
        assertNull(shadowOf(second).lastRequestedPermission)
        assertNull(showcase(second))
        // Opening a link page the first time clears the site's cookies; the second time they are
        // kept.
        val cookies = CookieManager.getInstance()
        val site = "https://www.jobboard.example"
        cookies.setCookie(site, "sessao=1")
        links(WebTypeViews.HELP)
        assertNull(cookies.getCookie(site))
        cookies.setCookie(site, "sessao=2")
        links(WebTypeViews.HELP)
        assertEquals("sessao=2", cookies.getCookie(site))
    }
}
