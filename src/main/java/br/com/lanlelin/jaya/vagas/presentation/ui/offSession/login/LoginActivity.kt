/*
 * Logs a user in through a two-step flow. The first press for an e-mail not yet verified only asks
 * the presenter to verify it, and the presenter answers through loginNeedMoreSteps, proceedLogin
 * or unverifiedUser. When the account requires a language and none is chosen, the picker opens,
 * and picking one goes straight to validateLogin; idiomId carries the choice, or null. Editing the
 * user name forgets both the verification and the choice, so the next press verifies again.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionActivity
import org.koin.android.ext.android.inject

/**
 * Login: an e-mail is verified first, and when its account requires a language the user picks one
 * of IdiomsViewModel's before the login goes on.
 */
class LoginActivity : OffSessionActivity(), LoginView {

    private val presenter: LoginPresenter by inject()
    private lateinit var username: EditText
    private lateinit var password: EditText
    private lateinit var idiom: TextView
    private lateinit var error: TextView
    /**
     * The chosen language's id. It stays null until one is picked and goes back to null after the
     * user name changes.
     */
    private var idiomId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        username = findViewById(R.id.login_username)
        password = findViewById(R.id.login_password)
        idiom = findViewById(R.id.login_idiom)
        error = findViewById(R.id.login_error)
        presenter.onTakeView(this)
        username.doAfterTextChanged {
            // Another account: its languages are asked for again.
            presenter.clearVerifiedEmail()
            idiomId = null
            idiom.setText(R.string.login_idiom)
            idiom.visibility = View.GONE
        }
        idiom.setOnClickListener { chooseIdiom() }
        findViewById<View>(R.id.login_button).setOnClickListener { executeLogin() }
        findViewById<View>(R.id.login_recovery).setOnClickListener {
            LinksHelper().openLink(this, WebTypeViews.RECOVERY_PASSWORD)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun executeLogin() {
        error.visibility = View.GONE
        val email = username.text.toString()
        when {
            // Loading is shown here and hidden by whichever answer the verification brings.
            presenter.isANewEmailForVerify(email) -> {
                showLoading()
                presenter.verifyUser(email)
            }
            // After a verification that requires a language, pressing again without one reopens
            // the picker instead of logging in.
            presenter.idiomsViewModel.isRequired && idiomId == null -> loginNeedMoreSteps()
            else -> proceedLogin()
        }
    }

    override fun loginNeedMoreSteps() {
        hideLoading()
        idiom.visibility = View.VISIBLE
        chooseIdiom()
    }

    private fun chooseIdiom() {
        val idioms = presenter.idiomsViewModel.idiomList
        choose(getString(R.string.login_idiom_choose), idioms.map { it.name }) {
            // it is the index in idioms, the same list whose names the dialog shows.
            idiomId = idioms[it].id
            idiom.text = idioms[it].name
            proceedLogin()
        }
    }

    override fun proceedLogin() {
        hideLoading()
        // idiomId goes as null when the account needed no language.
        presenter.validateLogin(username.text.toString(), password.text.toString(), idiomId)
    }

    override fun unverifiedUser() {
        hideLoading()
        invalidUser(getString(R.string.login_unverified))
    }

    override fun buildUserError() {
        username.error = getString(R.string.login_user_error)
    }

    override fun setFocusView(index: Int) {
        // Only index 1 marks an error. Index 0 focuses the user name and any other index focuses
        // the password, so 2 focuses the password without an error.
        if (index == 1) password.error = getString(R.string.login_password_error)
        (if (index == 0) username else password).requestFocus()
    }

    override fun invalidUser(message: String) {
        error.text = message
        error.visibility = View.VISIBLE
    }

    override fun finishLayout() = finish()

    /** With a job pending (SearchDetailsActivity), the finished login hands back to its details. */
    override fun openHomeView() {
        // Otherwise this call does nothing.
        if (VagasApplication.instance.unloggedJobCandidatureRequestJob == null) openHome()
    }
}
