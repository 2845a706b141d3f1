/*
 * Shows the full text of one tip of the day, with its photo, two banners and a share button, and
 * animates it in and out of a shared-element transition. onCreate inflates the binding, then
 * buildView reads the tip and an optional bitmap from intent extras, fills the views, binds both
 * banners and registers the back callback. buildSharedElementsTransitions holds the enter
 * transition until the first pre-draw, then fades the text in. Every back press, from the system
 * or the toolbar home button, goes to stopAnimations. It fades the text out and then calls
 * finishActivity, which picks the return transition from isCollapsed.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ShareCompat
import api.TipOfTheDayResponse
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AnimationUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.DrawableUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.StatusBarUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.banner.BannerHolder
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import br.com.lanlelin.jaya.vagas.databinding.TipOhTheDayDetailsBinding
import urls.WebViewUtils
import kotlin.math.abs

class TipOhTheDayDetailsActivity : BaseSessionActivity(), View.OnClickListener {

    private lateinit var binding: TipOhTheDayDetailsBinding

    private lateinit var bannerHolder: BannerHolder

    private lateinit var bottomBannerHolder: BannerHolder

    /**
     * Set by the app bar offset listener and true only when the bar is fully collapsed. For
     * example, with totalScrollRange 300, an offset of -300 gives 300 - 300 = 0, so it is true,
     * while -150 gives false.
     */
    private var isCollapsed = false

    companion object {
        private const val TIP_DETAILS_BUNDLE = "tipDetailsData"
        private const val TIP_PICTURE_BUNDLE = "tipDetailsPicture"

        private const val MIME_TYPE_SHARE = "text/plain"

        /**
         * Companion fields are shared by every instance of this activity. buildView overwrites
         * them each time, and fillPhoto writes picture again.
         */
        private var tipDetails: TipOfTheDayResponse? = null
        private var picture: Bitmap? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TipOhTheDayDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        buildView()
        buildSharedElementsTransitions()
    }

    /**
     * The home button goes through the back dispatcher, so the toolbar arrow and system back share
     * the fade-out path.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home)
            backToCard()
        else
            super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        if (view == binding.tipDetailsSharedButton)
            shareTipOfTheDay()
    }

    private fun buildView() {
        StatusBarUtils.setTransparentStatusBar(this)

        setSupportActionBar(binding.toolbarTipOfTheDay)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // API 33 and newer use the typed getter. Older versions use the deprecated untyped one
        // with a safe cast, which gives null if the extra has another type.
        tipDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(TIP_DETAILS_BUNDLE, TipOfTheDayResponse::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(TIP_DETAILS_BUNDLE) as? TipOfTheDayResponse
        }

        picture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(TIP_PICTURE_BUNDLE, Bitmap::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(TIP_PICTURE_BUNDLE) as? Bitmap
        }

        // Must run after both extras are read, because fillAllData relies on tipDetails and
        // picture.
        fillAllData()

        bannerHolder = BannerWithSeparatorsHolder(
            binding.tipBannerView,
            binding.adLoadView,
            binding.bannerTopLineSeparator,
            binding.bannerBottomLineSeparator
        )
        bannerHolder.bindBanner()

        bottomBannerHolder =
            BannerHolder(binding.tipBottomBannerView, binding.bottomLoadView)
        bottomBannerHolder.bindBanner()

        // An empty title is sent when no tip was passed.
        firebaseAnalyticsManager.sendTipOfTheDayView(tipDetails?.title ?: "")
        binding.tipDetailsSharedButton.setOnClickListener(this)

        // Registered with this activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Enabled from construction, so it takes every back press. The activity never closes directly
     * on back, only after the fade-out animation ends or is cancelled.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            stopAnimations()
        }

    }

    private fun backToCard(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun buildSharedElementsTransitions() {
        // Holds the enter transition until the layout is ready. startPostponedEnterTransition in
        // the pre-draw listener releases it.
        postponeEnterTransition()
        buildTransitionToStart()
        setEnterSharedElementCallback(
            TipSharedElementCallback(
                intent
            )
        )
        changeTransitionBasedToolbar()
    }

    private fun buildTransitionToStart() {
        val decorView = window.decorView
        // Resumes the postponed enter transition once the first frame is ready to draw
        decorView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself so the transition and fade-in start only once.
                    // Returning true lets the frame draw.
                    decorView.viewTreeObserver.removeOnPreDrawListener(this)
                    startPostponedEnterTransition()
                    startAnimations()
                    return true
                }
            }
        )
    }

    private fun changeTransitionBasedToolbar() {
        binding.appbar.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                            isCollapsed = abs(verticalOffset) - appBarLayout.totalScrollRange == 0
                    })
    }

    /**
     * The photo comes from the intent bitmap first, then a placeholder if photoUrl is empty,
     * otherwise a Glide load. The tip must carry non-null photoUrl, part1 and part2, or the !!
     * calls throw.
     */
    private fun fillAllData() {
        if (picture != null)
            fillPhoto(picture!!)
        else if (tipDetails?.photoUrl!!.isEmpty())
            fillPhoto(null)
        else
            loadPicture(tipDetails?.photoUrl!!)

        binding.tipDetailsReadingTime.text = tipDetails?.readingTimeFormatted
        binding.tipDetailsTitle.text = tipDetails?.title
        WebViewUtils.loadHtmlData(binding.tipDetailsDescriptionPart1, tipDetails?.part1!!)
        WebViewUtils.loadHtmlData(binding.tipDetailsDescriptionPart2, tipDetails?.part2!!)
    }

    private fun fillPhoto(picture: Bitmap?) {
        if (picture != null) {
            // Stores the bitmap back into the shared companion field before showing it.
            Companion.picture = picture
            binding.tipDetailsPhoto.setImageBitmap(Companion.picture)
        } else {
            // The placeholder is set as the background, not the image, so a later image would draw
            // over it.
            binding.tipDetailsPhoto.background = DrawableUtils.getDrawableVector(
                this,
                R.drawable.ic_picture_card_placeholder
            )
        }
    }

    private fun loadPicture(url: String) {
        val drawableVector = DrawableUtils.getDrawableVector(
            this,
            R.drawable.ic_picture_card_placeholder
        )

        // Glide is tied to the application context, not the activity. The request target is kept
        // in the view's tag.
        binding.tipDetailsPhoto.tag = Glide.with(applicationContext)
            .load(url)
            .placeholder(drawableVector)
            .into(binding.tipDetailsPhoto)
    }

    /**
     * Shares the tip id, not its text, as plain text through a chooser.
     */
    private fun shareTipOfTheDay() {
        val shareIntent =
            ShareCompat.IntentBuilder(this).setType(MIME_TYPE_SHARE)
                .setText(tipDetails?.id)
                .intent
        // The analytics event and chooser happen only when this check resolves an activity.
        if (intent.resolveActivity(packageManager) != null) {
            firebaseAnalyticsManager.sendTouchSharedTipOfTheDay(tipDetails?.title ?: "")
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.tip_shared_title)
                )
            )
        }
    }

    /**
     * Alpha is set to 0 before the animation builds so the text does not flash visible between the
     * transition and the fade-in.
     */
    fun startAnimations() {
        binding.tipDetailsDescriptionPart1.alpha = 0F
        binding.tipDetailsDescriptionPart2.alpha = 0F
        binding.tipDetailsTitle.alpha = 0F

        var list = ArrayList<View>()
        list.add(binding.tipDetailsDescriptionPart1)
        list.add(binding.tipDetailsDescriptionPart2)
        list.add(binding.tipDetailsTitle)
        AnimationUtils.buildListChildAnimation(
            list,
            "alpha",
            0F,
            1F,
            200,
            350
        ).start()
    }

    /**
     * Fades the title and both description parts from alpha 1 to 0.
     */
    private fun stopAnimations() {
        var list = ArrayList<View>()
        list.add(binding.tipDetailsDescriptionPart1)
        list.add(binding.tipDetailsDescriptionPart2)
        list.add(binding.tipDetailsTitle)
        var animation = AnimationUtils.buildListChildAnimation(
            list,
            "alpha",
            1F,
            0F,
            400,
            0
        )
        // Both end and cancel call finishActivity, so the activity still finishes if the fade is
        // cancelled.
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                return
            }

            override fun onAnimationEnd(animator: Animator) {
                finishActivity()
            }

            override fun onAnimationCancel(animator: Animator) {
                finishActivity()
            }

            override fun onAnimationRepeat(animator: Animator) {
                return
            }
        })

        list = ArrayList<View>()
        list.add(binding.tipDetailsSharedButton)
        list.add(binding.tipBottomBannerView)
        // Slides the share button and bottom banner from translationY 46 to 200, down and out of
        // view, alongside the fade.
        var animationButton = AnimationUtils.buildListChildAnimation(
            list,
            "translationY",
            46F,
            200F,
            400,
            0
        )
        animation.start()
        animationButton.start()
    }

    private fun finishActivity() {
        // When collapsed, the photo is scrolled away, so the collapse exit transition is used. The
        // photo's transitionName is cleared so it takes no part in the shared return.
        if (isCollapsed) {
            window.sharedElementReturnTransition =
                TransitionInflater.from(this)
                    .inflateTransition(R.transition.shared_tip_details_exit_collapse)
            binding.tipDetailsPhoto.transitionName = null
        } else {
            window.sharedElementReturnTransition =
                TransitionInflater.from(this)
                    .inflateTransition(R.transition.shared_tip_details_exit)
        }

        // Finishes after the chosen return transition runs instead of closing at once.
        finishAfterTransition()
    }

    override fun onResume() {
        super.onResume()
        bannerHolder.resume()
        bottomBannerHolder.resume()
    }

    override fun onPause() {
        // Banners pause before super.onPause and are destroyed after super.onDestroy. Both holders
        // are created in buildView, so these calls need onCreate to have finished.
        bannerHolder.pause()
        bottomBannerHolder.pause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerHolder.destroy()
        bottomBannerHolder.destroy()
    }

}
