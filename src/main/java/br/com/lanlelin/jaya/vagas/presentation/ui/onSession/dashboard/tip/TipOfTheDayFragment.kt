/*
 * Shows one tip card on the dashboard and gets its data through an injected presenter, which calls
 * back into updateTipOfTheDay, showLoading and hideLoading. The presenter is attached when a view
 * is created and detached only in onDestroy. The binding is dropped in onDestroyView, so callbacks
 * can arrive after the view is gone. The tip and its fetch date go into the saved state and are
 * restored into the presenter before inflation, so a recreated fragment can redraw without a
 * request on the same day. A tap opens the details screen with the presenter's saved tip.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import br.com.lanlelin.jaya.vagas.presentation.utils.DrawableUtils
import com.bumptech.glide.Glide
import br.com.lanlelin.jaya.vagas.databinding.TipCardBinding
import org.koin.android.ext.android.inject
import api.TipOfTheDayResponse

class TipOfTheDayFragment : SessionFragment(), TipOfTheDayView, View.OnClickListener {

    /**
     * Set by the first accepted tap so that repeated taps cannot start several detail screens. It
     * is cleared in onResume, or at once when there is no tip to open.
     */
    private var blockTipTouch: Boolean = false
    val presenter: TipOfTheDayPresenter by inject()
    private var _binding: TipCardBinding? = null
    private val binding get() = _binding!!

    private var picture: Bitmap? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onDestroyView clears the binding, so this branch runs on each view creation. It
        // reattaches the presenter, which also builds a fresh subscriber, and it restores state
        // before inflating.
        if (_binding == null) {
            presenter.onTakeView(this)
            savedInstanceState?.let {
                // On API 33 and later the typed read goes through ExtrasReader, and older releases
                // use the untyped getParcelable. A value of another type becomes null through the
                // safe cast.
                presenter.tip =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ExtrasReader.getTipResponseData(
                        it
                    ) as? TipOfTheDayResponse
                    else it.getParcelable(TIP_DATA) as? TipOfTheDayResponse
                presenter.updateDate = it.getString(TIP_UPDATE_DATE) ?: ""
            }
            _binding = TipCardBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        blockTipTouch = false
        // On returning to the screen, a tip from an earlier date or no tip at all triggers a new
        // request.
        if (presenter.hasNeedUpdateTip()) {
            presenter.getTipOfTheDay()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(TIP_DATA, presenter.tip)
        outState.putString(TIP_UPDATE_DATE, presenter.updateDate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tipCardView.setOnClickListener(this)
        // A fresh start always fetches. A restore reuses the kept tip while it is still current.
        // If no tip was restored, nothing is drawn here and onResume fetches, because
        // hasNeedUpdateTip is true when the tip is null.
        if (savedInstanceState == null) {
            presenter.getTipOfTheDay()
        } else {
            presenter.tip?.let { tip: TipOfTheDayResponse ->
                if (presenter.hasNeedUpdateTip()) {
                    presenter.getTipOfTheDay()
                } else {
                    updateTipOfTheDay(
                        tip.photoUrl,
                        tip.title,
                        tip.readingTimeFormatted
                    )
                }
            }
        }
    }

    override fun updateTipOfTheDay(photoUrl: String, title: String, readingTime: String) {
        // A response can arrive after the fragment detaches or its view is gone. Then nothing is
        // drawn.
        if (context != null && _binding != null) {
            // An empty URL shows the vector placeholder instead of starting a Glide load.
            if (photoUrl.isEmpty()) {
                binding.cardTipPhoto.setImageDrawable(getCardPlaceholderImg())
            } else {
                loadPicture(photoUrl)
            }
            // The presenter sends three empty strings after an error, an error body or an invalid
            // tip. That lands here and removes the card from the dashboard pager.
            if (title.isEmpty() && readingTime.isEmpty()) {
                hideTipOfTheDayCard()
            } else {
                binding.cardTipReadingTimeText.text = readingTime
                binding.cardTipTitle.text = title
            }
        }
    }

    private fun getCardPlaceholderImg(): Drawable? {
        return context?.let {
            DrawableUtils.getDrawableVector(
                it, R.drawable.ic_picture_card_placeholder
            )
        }
    }

    /**
     * Acts only when the host is a SessionActivity whose menu fragment's parentCurrentFragment is
     * a DashboardFragment. In any other case the card stays.
     */
    private fun hideTipOfTheDayCard() {
        activity?.let {
            if (it is SessionActivity) {
                it.menuFragment?.let { session ->
                    val dashboardFragment = session.parentCurrentFragment as? DashboardFragment
                    dashboardFragment?.let { dashboard ->
                        it.backToInitialMenuView()
                        dashboard.dashboardPagerAdapter.removeTipOfTheDayCard()
                    }
                }
            }
        }
    }

    private fun loadPicture(photoUrl: String) {
        context?.let {
            // Glide shows the placeholder until the photo loads into the card image.
            Glide.with(it).load(photoUrl)
                .placeholder(getCardPlaceholderImg())
                .into(binding.cardTipPhoto)
        }
    }

    override fun hideLoading() {
        // Reads the nullable binding because the presenter can report completion after
        // onDestroyView.
        _binding?.cardTipProgressView?.visibility = View.GONE
    }

    override fun showLoading() {
        binding.cardTipProgressView.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        if (v == binding.tipCardView && !blockTipTouch) {
            blockTipTouch = true
            openTipOfTheDay()
        }
    }

    fun openTipOfTheDay() {
        // savedTip is the presenter's last fetched or restored tip. Without one, the tap lock is
        // released so that a later tap can try again.
        if (presenter.savedTip != null) {
            presenter.savedTip?.let {
                firebaseAnalyticsManager.sendTouchTipOfTheDay(it.title)
                val intent = Intent(activity, TipOhTheDayDetailsActivity::class.java)
                intent.putExtra(TIP_DETAILS_BUNDLE, it)
                intent.putExtra(TIP_PICTURE_BUNDLE, picture)
                startActivity(intent)
            }
        } else {
            blockTipTouch = false
        }
    }

    /**
     * Keys for the saved-state bundle and for the detail intent extras.
     */
    companion object {
        private const val TIP_DETAILS_BUNDLE = "tipDetailsData"
        private const val TIP_DATA = "tipResponseData"
        private const val TIP_PICTURE_BUNDLE = "tipDetailsPicture"
        private const val TIP_UPDATE_DATE = "tipUpdateDate"
    }
}
