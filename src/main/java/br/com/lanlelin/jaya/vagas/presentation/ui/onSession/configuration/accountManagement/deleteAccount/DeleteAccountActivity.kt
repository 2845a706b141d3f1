/*
 * Sends the account-deletion request when the button is tapped and reacts to the outcome reported
 * through handleSolicitationResponse. It reuses the account-management layout with its own texts,
 * and makes the button visible whatever the layout says. Each send shows loading, and each answer
 * hides it first.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject

/**
 * Asks the user to confirm the deletion of the account, then requests it: on success the user is
 * logged out and taken to the start; when a request was made before, the screen says so.
 */
class DeleteAccountActivity : BaseSessionActivity(), DeleteAccountView {

    private val presenter: DeleteAccountPresenter by inject()
    private lateinit var info: TextView
    private lateinit var action: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity)
        setTitle(R.string.delete_account_title)
        info = findViewById<TextView>(R.id.account_message)!!
        info.setText(R.string.delete_account_warning)
        action = findViewById<Button>(R.id.account_action)!!
        action.setText(R.string.delete_account_confirm)
        action.visibility = View.VISIBLE
        action.setOnClickListener { send() }
        presenter.onTakeView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun handleSolicitationResponse(message: RequestErrorMessages) {
        hideLoading()
        when (message) {
            RequestErrorMessages.ACCOUNT_DELETION_SUCCESS -> {
                // The session is ended first, then the message is shown and the user leaves for
                // the splash screen.
                mainPresenter.accountDeletionLogout()
                showMessage(message.message)
                openSplashView()
            }
            RequestErrorMessages.ACCOUNT_DELETION_IN_PROGRESS -> {
                // The server's message replaces the warning and the button is hidden, so an
                // earlier request can't be sent again from here.
                info.text = message.message
                action.visibility = View.GONE
            }
            else -> showErrorAlert(object : AlertListener {
                // Any other message, such as ACCOUNT_DELETION_ERROR, ends up in this alert, and
                // its retry sends the request again.
                override fun onRetry() = send()
            }, message)
        }
    }

    private fun send() {
        showLoading()
        presenter.sendDeletionAccountSolicitation()
    }
}
