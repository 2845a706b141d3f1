/*
 * Asks the injected presenter whether an account-deletion request exists each time the screen
 * starts, and shows the result. verify shows loading and calls the presenter.
 * handleSolicitationResponse hides the loading, then either sets the message and shows or hides
 * the delete button, or shows an error alert whose retry calls verify again. Coming back from
 * DeleteAccountActivity runs onStart, and so the check, again.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount.DeleteAccountActivity
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject

/**
 * Account management: asks whether a deletion request is already in progress each time the screen
 * comes to the front; without one, the user can go on to request it.
 */
class AccountManagementActivity : BaseSessionActivity(), AccountManagementView {

    private val presenter: AccountDeletionPresenter by inject()
    private lateinit var message: TextView
    private lateinit var action: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity)
        setTitle(R.string.account_management_title)
        // The !! makes a layout without these ids fail here, when the screen is created.
        message = findViewById<TextView>(R.id.account_message)!!
        action = findViewById<Button>(R.id.account_action)!!
        action.setText(R.string.account_delete)
        action.setOnClickListener { startActivity(Intent(this, DeleteAccountActivity::class.java)) }
        // Attached in onCreate, before the first onStart calls verify.
        presenter.onTakeView(this)
    }

    override fun onStart() {
        super.onStart()
        verify()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun handleSolicitationResponse(response: SolicitationResponse) {
        hideLoading()
        when (response) {
            // While a request is in progress the button is gone, so no second request can be
            // started from here.
            SolicitationResponse.IN_PROGRESS -> show(R.string.account_deletion_in_progress, false)
            SolicitationResponse.NOT_FOUND -> show(R.string.account_deletion_available, true)
            SolicitationResponse.ERROR_RESPONSE -> showErrorAlert(object : AlertListener {
                override fun onRetry() = verify()
            }, RequestErrorMessages.ERROR_REQUEST)
        }
    }

    private fun verify() {
        showLoading()
        presenter.verifyDeletionAccountSolicitation()
    }

    private fun show(text: Int, canDelete: Boolean) {
        message.setText(text)
        action.visibility = if (canDelete) View.VISIBLE else View.GONE
    }
}
