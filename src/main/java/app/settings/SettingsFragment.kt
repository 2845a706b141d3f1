/*
 * Builds the settings screen from settings_fragment. When the view is created it attaches itself
 * to SettingsPresenter, fills in the version line and the header, registers the presenter's user
 * observer and wires each row to its action. The presenter is attached in onViewCreated and
 * detached in onDestroyView, so it is linked only while the fragment has a view.
 * rateOptionIsEnabled is the flag the presenter clears through disableRateOptionAction, and
 * onResume sets it back to true.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.AccountManagementActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject

/**
 * The settings section: the user's header, account management, the curriculum, help, terms, the rate dialog,
 * logout and the app version. A rate option, once used, stays locked until the screen is back in
 * front.
 */
class SettingsFragment : SessionFragment(), SettingsView {

    private val presenter: SettingsPresenter by inject()
    private val sessionManager: SessionManager by inject()

    override var rateOptionIsEnabled = true
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.settings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the presenter calls below, which may call back into this view.
        presenter.onTakeView(this)
        view.findViewById<TextView>(R.id.settings_version)!!.text = presenter.getVersionApp()
        buildHeader()
        presenter.registerUpdateUserObserver()
        onClick(R.id.settings_account) { startActivity(Intent(it, AccountManagementActivity::class.java)) }
        onClick(R.id.settings_curriculum) { LinksHelper().openLink(it, WebTypeViews.CURRICULUM) }
        onClick(R.id.settings_help) { LinksHelper().openLink(it, WebTypeViews.HELP) }
        onClick(R.id.settings_terms) { LinksHelper().openLink(it, WebTypeViews.TERMS) }
        onClick(R.id.settings_rate) { presenter.openRateDialog(requireActivity()) }
        onClick(R.id.settings_logout) { presenter.logout() }
    }

    override fun onResume() {
        super.onResume()
        // Sets the flag again each time the fragment comes back to the front, for example after
        // returning from another activity.
        rateOptionIsEnabled = true
    }

    override fun onDestroyView() {
        // Pairs with onTakeView in onViewCreated, so a recreated view is attached again.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun disableRateOptionAction() {
        rateOptionIsEnabled = false
    }

    override fun buildHeader() {
        // The user observer can call this after the view is gone; it then does nothing.
        val root = view ?: return
        val user = sessionManager.user
        root.findViewById<TextView>(R.id.settings_name)!!.text = user?.name
        root.findViewById<TextView>(R.id.settings_email)!!.text = user?.email
        // With no user, the name, email and picture are all null, and Glide shows the placeholder
        // in place of the photo.
        Glide.with(this).load(user?.picture).placeholder(R.drawable.ic_picture_card_placeholder)
            .circleCrop().into(root.findViewById<ImageView>(R.id.settings_photo)!!)
    }

    /**
     * Uses requireView, so it may only be called while the view exists; each action gets the
     * context of the view that was clicked.
     */
    private fun onClick(id: Int, action: (android.content.Context) -> Unit) {
        requireView().findViewById<View>(id)!!.setOnClickListener { action(it.context) }
    }
}
