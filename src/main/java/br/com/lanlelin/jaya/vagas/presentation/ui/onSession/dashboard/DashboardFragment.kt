/*
 * Shows the logged-in home and passes its events to the injected presenter. The presenter lives as
 * long as the fragment, but the views exist only between onViewCreated and onDestroyView. The view
 * references are nullable and cleared in onDestroyView, so presenter callbacks that arrive without
 * a view do nothing. A picked picture goes to the presenter, which wraps the upload in
 * showPictureLoading and hidePictureLoading and ends with updateUserPicture or clearPictureStored.
 * Both of those redraw from the presenter's stored photo URL. The terms alert either records and
 * sends the acceptance or logs the user out.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import alerts.ConfirmationCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.customs.alertTermsCollect.AlertTermsCollectObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject
import terms.TermAcceptance

/**
 * The logged-in home: the user header (name and photo; tapping the photo picks a new one) above
 * the pager of dashboard cards.
 */
class DashboardFragment : SessionFragment(), DashboardView {

    private val presenter: DashboardPresenter by inject()

    /**
     * Lives as long as the fragment, so a removed card stays removed when the view is rebuilt.
     */
    lateinit var dashboardPagerAdapter: DashboardPagerAdapter
        private set

    private var userName: TextView? = null
    private var userPhoto: ImageView? = null
    private var pictureProgress: View? = null
    private var pager: ViewPager2? = null

    /**
     * Registered as a field, so it exists before the fragment is created, as the activity result
     * API requires. A cancelled pick gives a null uri and nothing happens.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { presenter.onImageSelected(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardPagerAdapter = DashboardPagerAdapter(this)
        presenter.onTakeView(this)
        // Registered once per fragment instance. The refills it triggers go through fillUserData,
        // which does nothing while there is no view.
        presenter.registerUpdateUserObservable()
        // Once per dashboard, not on every rotation.
        if (savedInstanceState == null) {
            presenter.collectUserInfoFromIpi()
            presenter.checkIfHasRecentSearchToSend()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dashboard_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userName = view.findViewById(R.id.dashboard_user_name)
        pictureProgress = view.findViewById(R.id.dashboard_picture_progress)
        userPhoto = view.findViewById(R.id.dashboard_user_photo)
        userPhoto?.setOnClickListener { pickPicture.launch(IMAGE_MIME_TYPE) }
        pager = view.findViewById(R.id.dashboard_pager)
        pager?.adapter = dashboardPagerAdapter
        // Every card loads its data as soon as the dashboard opens, not when it is swiped to.
        pager?.offscreenPageLimit = DashboardPagerAdapter.DashboardCard.values().size
        // Runs after the views are found, so the header shows the stored user at once.
        fillUserData()
    }

    override fun onDestroyView() {
        // Detaching lets the same adapter serve the next view.
        pager?.adapter = null
        // Set to null so the fragment holds no old views and later callbacks find nothing to
        // touch.
        pager = null
        userName = null
        userPhoto = null
        pictureProgress = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun fillUserData() {
        // A null name shows as empty text.
        userName?.text = presenter.getUserName() ?: ""
        showUserPhoto()
    }

    override fun showTermsAlert() {
        // When the fragment has no context, no alert is shown.
        val context = context ?: return
        // The alert can't be cancelled, so the user must accept or refuse. Accepting records the
        // terms and refreshes the header. Refusing logs the user out and opens the splash screen.
        AlertDialog.Builder(context)
            .setTitle(R.string.terms_title)
            .setMessage(R.string.terms_message)
            .setCancelable(false)
            .setPositiveButton(R.string.terms_accept) { _, _ ->
                acceptTerms()
                fillUserData()
            }
            .setNegativeButton(R.string.terms_refuse) { _, _ ->
                presenter.logoutUserForTerms()
                openSplashView()
            }
            .show()
    }

    override fun showSimpleAlert(
        callback: ConfirmationCallback?,
        title: String,
        message: String,
        positive: String,
        negative: String
    ) {
        val context = context ?: return
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> callback?.onConfirm() }
        // An empty negative label gives a one-button alert. A null callback leaves both buttons
        // with no action of their own.
        if (negative.isNotEmpty()) {
            builder.setNegativeButton(negative) { _, _ -> callback?.onCancel() }
        }
        builder.show()
    }

    override fun showPictureLoading() {
        pictureProgress?.visibility = View.VISIBLE
    }

    override fun hidePictureLoading() {
        pictureProgress?.visibility = View.GONE
    }

    override fun clearPictureStored() {
        showUserPhoto()
    }

    override fun updateUserPicture() {
        showUserPhoto()
    }

    /**
     * Records that the terms were shown and accepted, then sends the acceptance. Until the API
     * confirms it, collectUserInfoFromIpi sends it again.
     */
    private fun acceptTerms() {
        val persistence = presenter.persistence
        // An existing record is reused so its other fields are kept; when there is none, a new
        // TermAcceptance is used.
        val acceptance = persistence.retrieve(TERMS_KEY, TermAcceptance::class.java) ?: TermAcceptance()
        acceptance.firstTermsCollectWasShowed = true
        acceptance.firstTermsCollectWasAccepted = true
        // Saved before sending, so the acceptance is stored on the device even if the send fails.
        persistence.save(TERMS_KEY, acceptance)
        val termsObserver = AlertTermsCollectObserver()
        termsObserver.build()
        termsObserver.sendTermsAcceptance()
    }

    /**
     * Shows the stored photo, or nothing when the user has none.
     */
    private fun showUserPhoto() {
        val photo = userPhoto ?: return
        val photoUrl = presenter.getUserPhotoUrl()
        if (photoUrl.isEmpty()) {
            // Clearing cancels any load still running for this view, so an older photo can't
            // appear afterwards. Then the image is emptied.
            Glide.with(this).clear(photo)
            photo.setImageDrawable(null)
        } else {
            Glide.with(this).load(photoUrl).into(photo)
        }
    }

    companion object {
        private const val IMAGE_MIME_TYPE = "image/*"
        private const val TERMS_KEY = "termAccept"
    }
}
