/*
 * Shows a fixed number of tutorial pages in a ViewPager2 and animates them as the presenter
 * reports swipes. setupPager makes the presenter call addDots for the indicator dots. The adapter
 * builds each page's view in code and records it in pages. buildTutorial finds a page there by the
 * number at the end of the step's name. The presenter's pageChangeCallback is registered in
 * onCreate and removed in onDestroy, and it drives buildTutorial and onPageSelectHandle. The
 * buttons open login, both sign-up forms and search without closing this screen.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register.RegisterActivity
import org.koin.android.ext.android.inject

/**
 * The onboarding pager: one page per tutorial title, a dot per page, the page animations the
 * presenter drives while the user swipes, the ways on to login and sign-up,
 * and the search for a visitor.
 */
class TutorialActivity : OffSessionActivity(), TutorialView {

    private val presenter: TutorialPresenter by inject()
    private lateinit var pager: ViewPager2
    private lateinit var next: View
    /**
     * A slot stays null until the adapter creates that page, and buildTutorial ignores steps for
     * such pages.
     */
    private val pages = arrayOfNulls<View>(PAGES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial_activity)
        pager = findViewById(R.id.tutorial_pager)
        next = findViewById(R.id.tutorial_next)
        presenter.onTakeView(this)
        // The dots exist before the first page is selected.
        presenter.setupPager(PAGES)
        pager.adapter = PageAdapter()
        // Every page stays laid out, so the animation of the page being left can run.
        pager.offscreenPageLimit = PAGES - 1
        pager.registerOnPageChangeCallback(presenter.pageChangeCallback)
        // Once onPageSelectHandle hides this button on the last page, it can no longer be tapped
        // there.
        next.setOnClickListener { pager.currentItem = pager.currentItem + 1 }
        open(R.id.tutorial_login, LoginActivity::class.java)
        open(R.id.tutorial_register, RegisterActivity::class.java)
        open(R.id.tutorial_new_register, NewRegisterActivity::class.java)
        open(R.id.tutorial_search, SearchActivity::class.java)
    }

    override fun onDestroy() {
        // Removed first, so no page change reaches the presenter after it drops this view.
        pager.unregisterOnPageChangeCallback(presenter.pageChangeCallback)
        presenter.detachView()
        super.onDestroy()
    }

    private fun open(button: Int, screen: Class<*>) =
        findViewById<View>(button).setOnClickListener { startActivity(Intent(this, screen)) }

    override fun buildTutorial(step: TutorialStep) {
        val start = step.name.startsWith("START")
        // The step name selects the page: START_PAGE_2 ends in '2', and '2' - '1' gives index 1.
        // FINISH_PAGE_3 gives index 2.
        val page = pages[step.name.last() - '1'] ?: return
        // A start first makes the page transparent and places it SHIFT pixels low, then animates
        // it up into place at full opacity. A finish fades the page from where it is while moving
        // it SHIFT pixels up.
        if (start) {
            page.alpha = 0f
            page.translationY = SHIFT
        }
        page.animate().alpha(if (start) 1f else 0f).translationY(if (start) 0f else -SHIFT).setDuration(ANIMATION_MS)
    }

    override fun onPageSelectHandle(position: Int) {
        // With three pages, positions 0 and 1 show the next button and position 2 hides it.
        // INVISIBLE keeps the button's space in the layout.
        next.visibility = if (position < PAGES - 1) View.VISIBLE else View.INVISIBLE
    }

    override fun addDots(dot: ImageView, params: LinearLayout.LayoutParams) {
        findViewById<LinearLayout>(R.id.tutorial_dots).addView(dot, params)
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each array needs at least PAGES entries, because viewType indexes them directly.
         */
        private val titles = resources.getStringArray(R.array.tutorial_titles)
        private val texts = resources.getStringArray(R.array.tutorial_texts)

        override fun getItemCount() = PAGES

        /**
         * Each position has its own view type, so each holder is created for exactly one page and
         * is filled with that page's title and text. Binding has nothing left to do.
         */
        override fun getItemViewType(position: Int) = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(TextView(context).apply { text = titles[viewType]; textSize = 24f; gravity = Gravity.CENTER })
                addView(TextView(context).apply { text = texts[viewType]; textSize = 16f; gravity = Gravity.CENTER })
            }
            pages[viewType] = page
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private companion object {
        const val PAGES = 3
        const val SHIFT = 48f
        const val ANIMATION_MS = 400L
    }
}
