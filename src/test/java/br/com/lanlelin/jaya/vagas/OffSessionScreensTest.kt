/*
 * Robolectric tests for the screens used before login (splash, tutorial, login and the two
 * registration forms), plus the version and token rules those screens depend on. Screens are
 * chained the way the app chains them: opened() waits until an activity has been started and
 * checks its class, and follow() starts the target with that same intent, so fromTutorial goes
 * from splash to tutorial to a tapped button to the target screen. Dialog helpers read the latest
 * dialog from ShadowDialog; pick() and choose() work with list dialogs whose options arrive from
 * the server. Request counts come from substring matches in server.store.log, and Koin is stopped
 * after each test, which is why splash() reloads modules before it builds anything.
 */
package br.com.lanlelin.jaya.vagas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.session.Persistence
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorMessage
import br.com.lanlelin.jaya.vagas.datasource.model.LoginErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.MinVersion
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.User
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register.RegisterActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import br.com.lanlelin.jaya.vagas.presentation.utils.TokenUtils
import errors.RequestErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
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
import org.robolectric.shadows.ShadowDialog
import standin.JobBoardStandIn
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class OffSessionScreensTest {

    companion object {
        /**
         * Shared by all tests in the class, so its store and request log keep growing across
         * tests.
         */
        private lateinit var server: JobBoardStandIn

        @JvmStatic
        @BeforeClass
        fun server() {
            // Started once before any test; tests that change store settings put them back in
            // finally.
            server = startStandIn()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Looked up on every access because each test's Koin context is new.
     */
    private val persistence get() = GlobalContext.get().get<Persistence>()
    private val logged get() = GlobalContext.get().get<SessionManager>().isLogged()
    /**
     * Tests take this count before an action and compare it afterwards, because the log holds the
     * requests of earlier tests too.
     */
    private fun calls(path: String) = server.store.log.count { path in it }
    /**
     * Null when no off-session token has been stored.
     */
    private fun offToken() = persistence.retrieve(Session.OffSession::class.java.name, Session.OffSession::class.java)?.accessToken

    private fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    private fun opened(from: Activity, screen: Class<*>): Intent {
        // Peeks so that waiting does not consume the intent; nextStartedActivity then takes it and
        // checks its class.
        idleMainUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }
    }

    /** The screen [from] opened, started as Android would start it. */
    private fun <T : Activity> follow(from: Activity, screen: Class<T>): T = start(screen, opened(from, screen))

    private fun splash(): SplashActivity {
        reloadModulesIfNeeded()
        return start(SplashActivity::class.java)
    }

    /**
     * Trace: splash opens the tutorial, the tutorial's button is clicked, and the screen that
     * button opens is started.
     */
    private fun <T : Activity> fromTutorial(button: Int, screen: Class<T>): T =
        follow(follow(splash(), TutorialActivity::class.java).apply { click(button) }, screen)

    /**
     * Does not idle; callers wait with idleMainUntil, awaitAlert or opened.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Null while the field has no error set.
     */
    private fun Activity.error(id: Int) = findViewById<EditText>(id)!!.error?.toString()

    /**
     * A hard cast, so the test fails if the latest dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Reads the items of the dialog's list adapter as strings; the list is empty while no options
     * have been loaded.
     */
    private fun options() = dialog().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    /** Picks [name] in the option list on screen; returns all its options. */
    private fun choose(name: String): List<String> = options().also {
        // The options are read before the click, so the returned list is the full set shown at the
        // time of the pick.
        dialog().listView.performItemClick(null, it.indexOf(name), 0)
        idle()
    }

    /** Opens the picker of [field] once its options have arrived, and picks [name]. */
    private fun pick(field: View, name: String): List<String> {
        // Clicks the field again on every poll until a dialog with options is the latest one,
        // because the options arrive asynchronously; the block's last expression is the condition
        // checked.
        idleMainUntil { field.performClick(); options().isNotEmpty() }
        return choose(name)
    }

    private fun awaitAlert(): String {
        // Accepts only an AlertDialog that is showing and has a non-empty message, so an empty or
        // dismissed dialog does not end the wait.
        idleMainUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.isNotEmpty() == true }
        return message()
    }


    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }

    /**
     * Toggles the shadow ConnectivityManager's default network, which the app reads to decide
     * whether it is online.
     */
    private fun setNetwork(on: Boolean) = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    ).setDefaultNetworkActive(on)

    /**
     * Builds a JWT-shaped string whose only meaningful part is the unpadded base64url payload
     * {"exp":expiresAt}; jwt(1) expires one second after the epoch, so it has long expired.
     */
    private fun jwt(expiresAt: Long) = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString("{\"exp\":$expiresAt}".toByteArray()) + ".s"

    // Splash

    @Test
    fun splashRenewsAnExpiredOffTokenAndOpensTutorial() {
        // Modules are loaded first because persistence needs a running Koin context.
        reloadModulesIfNeeded()
        val expired = jwt(1)
        persistence.save(Session.OffSession::class.java.name, Session.OffSession(expired))
        follow(splash(), TutorialActivity::class.java)
        assertNotEquals(expired, offToken())
        // The replacement must be one of the tokens the server issued.
        assertTrue(offToken() in server.store.offTokens)
    }

    @Test
    fun splashSendsDeviceDataOnlyOnce() {
        val sent = calls("dispositivos_info")
        follow(splash(), TutorialActivity::class.java)
        // Waits until the device is marked as verified, so the second splash starts with that flag
        // already set.
        idleMainUntil { GlobalContext.get().get<SessionManager>().deviceWasVerified }
        follow(start(SplashActivity::class.java), TutorialActivity::class.java)
        // Two launches, one send.
        assertEquals(sent + 1, calls("dispositivos_info"))
    }

    @Test
    fun splashMovesLegacyUserToUserDataAndOpensSearchForLoggedUser() {
        reloadModulesIfNeeded()
        val user = logInAs("ana.souza", "Teste@123")
        // Replaces the current user record with the legacy User type, which the splash must move
        // into UserData and then delete.
        persistence.delete(UserData::class.java.name)
        persistence.save(User::class.java.name, User(user.id, user.identity, user.name, null, user.token, true, user.email))
        // A logged-in user goes from splash to SearchActivity, not to the tutorial.
        opened(splash(), SearchActivity::class.java)
        assertNull(persistence.retrieve(User::class.java.name, User::class.java))
        assertEquals("Ana Souza", persistence.retrieve(UserData::class.java.name, UserData::class.java)!!.name)
    }

    @Test
    fun splashOfflineAlertCancelClosesAndRetryGoesOn() {
        // With no network the splash shows the connection alert instead of going on.
        setNetwork(false)
        val closed = splash()
        assertEquals(ErrorMessages.ERROR_CONNECTION_WITH_BUTTON.message, awaitAlert())
        // The negative button closes the screen.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(closed.isFinishing)

        val retried = start(SplashActivity::class.java)
        awaitAlert()
        // The network is back on before retrying, so the positive button goes on to the tutorial.
        setNetwork(true)
        press(AlertDialog.BUTTON_POSITIVE)
        follow(retried, TutorialActivity::class.java)
    }

    @Test
    fun splashUpdateAlertForOldVersionClosesTheAppAfterLogout() {
        reloadModulesIfNeeded()
        logInAs("ana.souza", "Teste@123")
        // A minimum above the app's version; it is restored in finally so later tests are not
        // blocked by the update alert.
        server.store.minVersion = "14.10.0"
        val splash = try { splash().also { assertTrue(awaitAlert().contains("14.10.0")) } } finally { server.store.minVersion = "14.0.0" }
        // Catches System.exit: every other permission is allowed, and exit throws, so the test can
        // see the exit without the JVM stopping.
        val exit = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) = Unit
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        // Removed in finally so that later tests run without it.
        System.setSecurityManager(exit)
        try {
            assertThrows(SecurityException::class.java) { press(AlertDialog.BUTTON_POSITIVE) }
        } finally {
            System.setSecurityManager(null)
        }
        // Logout and finishing both happen before the exit call.
        assertFalse(logged)
        assertTrue(splash.isFinishing)
    }

    // Tutorial

    @Test
    fun tutorialPagesDotsAnimationsAndWaysOn() {
        val tutorial = follow(splash(), TutorialActivity::class.java)
        val pager = tutorial.findViewById<ViewPager2>(R.id.tutorial_pager)
        val dots = tutorial.findViewById<LinearLayout>(R.id.tutorial_dots)
        // single fails unless exactly one dot shows the selected drawable, and returns that dot's
        // index.
        fun selectedDot() = (0 until dots.childCount).single {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.selecteditem_dot
        }
        // ViewPager2's first child is its internal RecyclerView, which holds the page views.
        fun page(i: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
        // Advances the main looper by a second so page snaps and alpha animations finish.
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(3, 0), listOf(dots.childCount, selectedDot()))
        settle()
        assertEquals(1f, page(0).alpha)
        fun drag(vararg pages: Float) {
            pager.beginFakeDrag()
            // Dragging by -width times a fraction moves toward the next page, and a positive
            // fraction after the minus moves forward.
            pages.forEach { pager.fakeDragBy(-pager.width * it) }
            pager.endFakeDrag()
            settle()
        }
        // Trace: 0.55 of a page is past half, so the pager settles on page 1, page 0 fades to 0
        // and page 1 shows at 1.
        drag(0.55f)
        assertEquals(listOf(1, 1), listOf(pager.currentItem, selectedDot()))
        assertEquals(listOf(0f, 1f), listOf(page(0).alpha, page(1).alpha))
        // Trace: -0.45 then -0.3 moves back 0.75 of a page, so it settles on page 0 again.
        drag(-0.45f, -0.3f)
        assertEquals(listOf(0, 0), listOf(pager.currentItem, selectedDot()))
        assertEquals(listOf(1f, 0f), listOf(page(0).alpha, page(1).alpha))
        repeat(2) { tutorial.click(R.id.tutorial_next); settle() }
        assertEquals(listOf(2, 2), listOf(pager.currentItem, selectedDot()))
        // On the last page the next button becomes invisible.
        assertEquals(View.INVISIBLE, tutorial.findViewById<View>(R.id.tutorial_next).visibility)
        mapOf(R.id.tutorial_login to LoginActivity::class.java, R.id.tutorial_register to RegisterActivity::class.java,
            R.id.tutorial_new_register to NewRegisterActivity::class.java).forEach { (button, screen) ->
            tutorial.click(button)
            opened(tutorial, screen)
        }
    }

    // Login

    @Test
    fun loginWithEmptyFieldsMarksTheFieldAndMovesFocus() {
        val login = fromTutorial(R.id.tutorial_login, LoginActivity::class.java)
        // Submitting both fields empty flags the username first and focuses it; once the username
        // is typed, the password is flagged and focused instead.
        login.click(R.id.login_button)
        assertTrue(login.error(R.id.login_username) != null && login.findViewById<View>(R.id.login_username).isFocused)
        login.type(R.id.login_username, "ana.souza")
        login.click(R.id.login_button)
        assertTrue(login.error(R.id.login_password) != null && login.findViewById<View>(R.id.login_password).isFocused)
    }

    @Test
    fun loginAsksForTheRequiredLanguageThenOpensHome() {
        val login = fromTutorial(R.id.tutorial_login, LoginActivity::class.java)
        login.type(R.id.login_username, "bruno@teste.com.br")
        login.type(R.id.login_password, "Teste@123")
        login.click(R.id.login_button)
        // This account needs a language choice, so a language field appears before the login
        // finishes.
        idleMainUntil { login.findViewById<View>(R.id.login_idiom).isShown }
        // The options are Português then English; picking English completes the login.
        assertEquals(listOf("Português", "English"), choose("English"))
        opened(login, SessionActivity::class.java)
        assertEquals("Bruno Lima", persistence.retrieve(UserData::class.java.name, UserData::class.java)!!.name)
    }

    @Test
    fun loginErrorKeysBecomeTheirMessages() {
        val login = fromTutorial(R.id.tutorial_login, LoginActivity::class.java)
        // Every account is typed into the same screen in turn; the last one has no key of its own
        // and gets the generic message.
        mapOf(
            "erika@teste.com.br" to LoginErrorMessage.EXPIRED_PASSWORD.message,
            "compartilhado@teste.com.br" to LoginErrorMessage.DUPLICATED_EMAIL.message,
            "ninguem@teste.com.br" to "E-mail, usuário ou senha inválidos. Tente novamente."
        ).forEach { (user, expected) ->
            login.type(R.id.login_username, user)
            login.type(R.id.login_password, "Teste@123")
            login.click(R.id.login_button)
            idleMainUntil { login.findViewById<View>(R.id.login_error).isShown }
            assertEquals(expected, login.text(R.id.login_error))
        }
        val presenter = GlobalContext.get().get<LoginPresenter>()
        // When the description lists several keys, the answer is INCOMPLETE_PROFILE, and the
        // unknown "outra" does not change it.
        assertEquals(LoginErrorMessage.INCOMPLETE_PROFILE.message,
            presenter.loginErrorHandler(LoginErrorResponse("invalid_grant", "outra, cadastro_incompleto, senha_expirada")))
        assertEquals(LoginErrorMessage.UNAVAILABLE_SERVICE.message,
            presenter.loginErrorHandler(LoginErrorResponse("invalid_grant", "servico_indisponivel")))
    }

    @Test
    fun loginRequestFailureOffersARetry() {
        val login = fromTutorial(R.id.tutorial_login, LoginActivity::class.java)
        login.type(R.id.login_username, "ana.souza")
        login.type(R.id.login_password, "Teste@123")
        // Only the next token request fails, so the retry from the alert logs in.
        server.failNext("POST", "oauth/token", 500)
        login.click(R.id.login_button)
        assertEquals(RequestErrorMessages.ERROR_REQUEST.message, awaitAlert())
        press(AlertDialog.BUTTON_POSITIVE)
        opened(login, SessionActivity::class.java)
    }

    // Register

    private fun RegisterActivity.fill(identity: String, country: String, cpf: String? = null, docType: String? = null, document: String? = null) {
        type(R.id.register_name, "Nova Pessoa")
        type(R.id.register_identity, identity)
        type(R.id.register_password, "senha123")
        type(R.id.register_birth_date, "10/05/1990")
        pick(findViewById(R.id.register_country), country)
        cpf?.let { type(R.id.register_cpf, it) }
        docType?.let { pick(findViewById(R.id.register_doc_type), it) }
        document?.let { type(R.id.register_document, it) }
    }

    @Test
    fun registerSignsUpLogsInAndOpensHome() {
        val register = fromTutorial(R.id.tutorial_register, RegisterActivity::class.java)
        register.fill("nova@teste.com.br", "Brasil", cpf = "246.813.579-28")
        register.click(R.id.register_button)
        opened(register, SessionActivity::class.java)
        // The formatted CPF is stored as digits only.
        assertEquals("24681357928", server.store.usersNamed("nova@teste.com.br").single().cpf)
        assertTrue(logged)
    }

    @Test
    fun registerShowsTheFieldErrorsTheServerAnswers() {
        val register = fromTutorial(R.id.tutorial_register, RegisterActivity::class.java)
        // Trace: the server rejects the first CPF, so the error lands on the CPF field; with a
        // valid CPF but a taken email, it lands on the identity field.
        register.fill("outra@teste.com.br", "Brasil", cpf = "123.456.789-00")
        register.click(R.id.register_button)
        idleMainUntil { register.error(R.id.register_cpf) != null }
        register.fill("ana@teste.com.br", "Brasil", cpf = "135.792.468-28")
        register.click(R.id.register_button)
        idleMainUntil { register.error(R.id.register_identity) != null }
        register.fill("outra@teste.com.br", "Argentina")
        // Argentina offers DNI and Passaporte and hides the CPF field.
        assertEquals(listOf("DNI", "Passaporte"), pick(register.findViewById(R.id.register_doc_type), "DNI"))
        assertFalse(register.findViewById<View>(R.id.register_cpf).isShown)
        register.type(R.id.register_document, "39053344705")
        register.click(R.id.register_button)
        // A document that is already registered leads to the duplicate-curriculum alert instead of
        // a field error.
        assertEquals(register.getString(R.string.register_duplicate_curriculum), awaitAlert())
    }

    @Test
    fun registerWithARejectedTokenGetsANewOneAndRetriesOnce() {
        val register = fromTutorial(R.id.tutorial_register, RegisterActivity::class.java)
        register.fill("retry@teste.com.br", "Brasil", cpf = "135.792.468-28")
        // Saved after fill, so the stale token is used only by the sign-up request.
        persistence.save(Session.OffSession::class.java.name, Session.OffSession("stale"))
        val signUps = calls("POST /v3/pt-BR/api_mobile_v3/usuarios")
        register.click(R.id.register_button)
        opened(register, SessionActivity::class.java)
        // Two POSTs: the first carries the stale token and is rejected, and the second uses a
        // renewed token and succeeds.
        assertEquals(signUps + 2, calls("POST /v3/pt-BR/api_mobile_v3/usuarios"))
        assertTrue(offToken() in server.store.offTokens)
    }

    // New register

    private fun NewRegisterActivity.field(index: Int) = findViewById<LinearLayout>(R.id.new_register_fields).getChildAt(2 * index + 1) as TextView
    private fun NewRegisterActivity.label(index: Int) = findViewById<LinearLayout>(R.id.new_register_fields).getChildAt(2 * index) as TextView

    @Test
    fun newRegisterOptionsAndFocus() {
        val form = fromTutorial(R.id.tutorial_new_register, NewRegisterActivity::class.java)
        // The email field, index 1, has focus when the form opens, and opening a picker takes
        // focus away from it.
        assertTrue(form.field(1).isFocused)
        // The country list does not offer Brasil.
        assertFalse("Brasil" in pick(form.field(7), "Argentina"))
        assertFalse(form.field(1).isFocused)
        assertEquals("Selecione um documento", form.field(5).text.toString())
        assertEquals(listOf("DNI", "Passaporte"), pick(form.field(5), "DNI"))
        // The language options come from the languages_array resource.
        assertEquals(form.resources.getStringArray(R.array.languages_array).toList(), pick(form.field(9), "Inglês"))
        assertEquals(3, pick(form.field(10), "Sou refugiado(a)").size)
        assertEquals("Sou refugiado(a)", form.field(10).text.toString())
    }

    @Test
    fun newRegisterSendsOnlyAValidFormAndSignsUp() {
        val form = fromTutorial(R.id.tutorial_new_register, NewRegisterActivity::class.java)
        val signUps = calls("POST /v3/pt-BR/api_mobile_v3/usuarios")
        fun fill(email: String, cpf: String) = listOf(0 to "Joana Prates", 1 to email, 2 to "Joana2024", 3 to cpf,
            4 to "12/03/1990", 6 to "US-553100", 8 to "Nova York").forEach { (i, v) -> (form.field(i) as EditText).setText(v) }
        pick(form.field(7), "Estados Unidos")
        pick(form.field(5), "Passport")
        pick(form.field(9), "Inglês")
        pick(form.field(10), "Sou refugiado(a)")
        fill("joana.prates@", "381.527.460-53")
        // With an invalid email the form shows the typo label and sends nothing, so only the next
        // two submits add sign-up POSTs.
        form.click(R.id.new_register_button)
        assertEquals(form.getString(R.string.new_register_email_typo), form.label(1).text.toString())
        fill("ana@teste.com.br", "529.982.247-25")
        form.click(R.id.new_register_button)
        // The server's field errors are joined into one alert message.
        assertEquals("Já existe uma conta com estes dados. CPF: CPF já cadastrado. E-mail: E-mail já cadastrado.", awaitAlert())
        fill("joana.prates@exemplo.org", "381.527.460-53")
        form.click(R.id.new_register_button)
        opened(form, SessionActivity::class.java)
        assertEquals(signUps + 2, calls("POST /v3/pt-BR/api_mobile_v3/usuarios"))
        assertEquals("US-553100", server.store.usersNamed("joana.prates@exemplo.org").single().documento)
        assertTrue(logged)
    }

    @Test
    fun newRegisterValidatesEmailPasswordAndCpfAsTyped() {
        val form = fromTutorial(R.id.tutorial_new_register, NewRegisterActivity::class.java)
        val email = form.getString(R.string.new_register_email_typo)
        val password = form.getString(R.string.new_register_password_typo)
        val cpf = form.getString(R.string.new_register_cpf_typo)
        // Each label shows either its normal name or its typo text, and turns red only in the typo
        // case.
        val red = form.getColor(android.R.color.holo_red_dark)
        // These rows accept passwords of 7 and 20 characters and reject 6 or 21, as well as seven
        // letters with no digit; the first CPF is rejected and the second accepted.
        listOf(
            Triple(1, "ana@", email), Triple(1, "ana@teste.com.br", "E-mail"),
            Triple(2, "abcdefg", password), Triple(2, "abc123", password), Triple(2, "abc1234", "Senha"),
            Triple(2, "a1" + "b".repeat(18), "Senha"), Triple(2, "a1" + "b".repeat(19), password),
            Triple(3, "123.456.789-00", cpf), Triple(3, "246.813.579-28", "CPF")
        ).forEach { (index, value, hint) ->
            (form.field(index) as EditText).setText(value)
            // The typed value is the assertion message, so a failure names the row that failed.
            assertEquals(value, hint, form.label(index).text.toString())
            assertEquals(value, hint in setOf(email, password, cpf), form.label(index).currentTextColor == red)
        }
        (form.field(0) as EditText).setText("  ")
        assertEquals(red, form.label(0).currentTextColor)
    }

    // Rules

    @Test
    fun versionAndTokenRules() {
        // isNotValid is true when the given version is below the minimum; "14.2" counts as below
        // "14.2.1".
        assertTrue(MinVersion("14.10.0").isNotValid("14.2.0"))
        assertTrue(MinVersion("14.2.1").isNotValid("14.2"))
        assertFalse(MinVersion("14.2.0").isNotValid("14.2.0"))
        // A "-beta" suffix does not make 14.2.0 fall below 14.0.
        assertFalse(MinVersion("14.0").isNotValid("14.2.0-beta"))
        // An empty minimum and a null current version are never reported as too old.
        assertFalse(MinVersion("").isNotValid("1.0"))
        assertFalse(MinVersion("99.0").isNotValid(null))
        assertTrue(TokenUtils.isNotAValidToken(""))
        // An empty value or an expired "exp" is rejected, a future "exp" is accepted, and
        // "off-123", which has no JWT shape, is accepted.
        assertTrue(TokenUtils.isNotAValidToken("Bearer " + jwt(1)))
        assertFalse(TokenUtils.isNotAValidToken("Bearer " + jwt(System.currentTimeMillis() / 1000 + 3600)))
        assertFalse(TokenUtils.isNotAValidToken("Bearer off-123"))
    }
}
