/*
 * Drives a three-page tutorial pager. A page-change callback turns ViewPager2 scroll progress into
 * start and finish animation steps for the TutorialView, and it keeps a row of dot indicators in
 * step with the selected page. When it is built, the presenter also subscribes to the Rx bus, and
 * each bus event asks OffSessionPresenter for an off-session token whose session and error results
 * are thrown away. The view is bound in onTakeView and released in detachView, which also disposes
 * the bus subscription. setupPager must run before any page is selected, so that the dot array is
 * filled.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter2
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter

import io.reactivex.rxjava3.disposables.Disposable

import org.koin.java.KoinJavaComponent.inject

class TutorialPresenter: BasePresenter2(), TutorialContract
{
    private var view: TutorialView? = null
    private val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)
    private val unregisteredUserPresenter: OffSessionPresenter by inject(OffSessionPresenter::class.java)
    private var generateOffTokenBus: Disposable? = null
    // Remembers which page last played its start step, so a later drag toward the left page can
    // pick which finish step to play. Page index 2 is stored as 3, and both 2 and 3 lead to
    // FINISH_PAGE_3.
    private var previousPage = 0
    // Set once a finish step has fired during a drag, so it plays only once while the offset
    // crosses the 0.5–0.6 window. Every start step clears it.
    private var isAnimationComplete = false
    // Stops START_PAGE_1 and START_PAGE_3 from repeating while the pager rests on those pages. A
    // finish step on position 0 or 1 clears it, and START_PAGE_2 does not check it.
    private var isAnimationCompletePage = false

    companion object
    {
        private const val DOTS_COUNT = 3
    }

    // Empty until setupPager sizes it to the page count.
    private var dots = arrayOfNulls<ImageView>(0)
    var pageChangeCallback: ViewPager2.OnPageChangeCallback

    init
    {
        createLogoutObservable()

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback()
        {
            // ViewPager2 reports the left visible page as position and the fraction scrolled
            // toward the next page as positionOffset, so an offset of exactly 0 means the pager
            // rests on that page.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {
                if (position == 0 && positionOffset == 0f && !isAnimationCompletePage)
                {
                    view?.buildTutorial(TutorialStep.START_PAGE_1)
                    isAnimationComplete = false
                    previousPage = 0
                    isAnimationCompletePage = true
                }

                if (position == 1 && positionOffset == 0f)
                {
                    view?.buildTutorial(TutorialStep.START_PAGE_2)
                    isAnimationComplete = false
                    previousPage = 1
                }

                if (position == 2 && positionOffset == 0f && !isAnimationCompletePage)
                {
                    view?.buildTutorial(TutorialStep.START_PAGE_3)
                    isAnimationComplete = false
                    isAnimationCompletePage = true
                    previousPage = 3
                }

                // Dragging between pages 0 and 1 reports position 0 in both directions. Moving
                // back from page 1 with previousPage 1 crosses an offset of 0.55 and plays
                // FINISH_PAGE_2, while moving forward from page 0 plays FINISH_PAGE_1.
                if (position == 0 && positionOffset > 0.5 && positionOffset < 0.6 && !isAnimationComplete)
                {
                    if (previousPage == 1)
                    {
                        view?.buildTutorial(TutorialStep.FINISH_PAGE_2)
                    }
                    else
                    {
                        view?.buildTutorial(TutorialStep.FINISH_PAGE_1)
                    }

                    isAnimationComplete = true
                    isAnimationCompletePage = false
                }

                // The same rule applies between pages 1 and 2: leaving page 2 (stored as 3)
                // finishes page 3, and leaving page 1 finishes page 2.
                if (position == 1 && positionOffset > 0.5 && positionOffset < 0.6 && !isAnimationComplete)
                {
                    if (previousPage == 2 || previousPage == 3)
                    {
                        view?.buildTutorial(TutorialStep.FINISH_PAGE_3)
                    }
                    else
                    {
                        view?.buildTutorial(TutorialStep.FINISH_PAGE_2)
                    }

                    isAnimationComplete = true
                    isAnimationCompletePage = false
                }

                // Unlike the two branches above, this one leaves isAnimationCompletePage set.
                if (position == 2 && positionOffset > 0.5 && positionOffset < 0.6 && !isAnimationComplete)
                {
                    view?.buildTutorial(TutorialStep.FINISH_PAGE_3)
                    isAnimationComplete = true
                }
            }

            override fun onPageSelected(position: Int)
            {
                // Resets the first DOTS_COUNT dots to the unselected drawable before highlighting
                // the chosen one, so only one dot looks selected.
                for (i in 0 until DOTS_COUNT)
                {
                    dots[i]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot))
                }

                dots[position]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot))
                view?.onPageSelectHandle(position)
            }
        }
    }

    private fun createLogoutObservable()
    {
        // Keeps the Disposable so detachView can end the subscription. The event payload is passed
        // on but never inspected.
        generateOffTokenBus = rxBusPresenter.executeRxBusObserver {
            onBusDataReceived(it)
        }
    }

    private fun onBusDataReceived(data: BusObserverData)
    {
        // Only the request is fired. The success callback, the empty second lambda and the error
        // handler all drop their results.
        unregisteredUserPresenter.generateOffToken(::ignoreSession, {}, ::ignoreError)
    }

    private fun ignoreSession(ignore: Session)
    {
        // not used here
    }

    private fun ignoreError(e: Throwable)
    {
        // not used here
    }

    override fun detachView()
    {
        super.detachView()
        // Ends the bus subscription made in init, so once the view is detached, bus events no
        // longer trigger token requests.
        generateOffTokenBus?.dispose()
        view = null
    }

    override fun onTakeView(view: BaseView)
    {
        super.onTakeView(view)
        // Throws ClassCastException if the view is not a TutorialView.
        this.view = view as TutorialView
    }

    override fun setupPager(count: Int)
    {
        // Replaces any earlier dots, with the array length equal to count. count must be at least
        // 1, because dot 0 is then marked as selected.
        dots = arrayOfNulls(count)

        for (i in 0 until count)
        {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // setMargins takes pixels, so each dot gets 12 px on its left and right.
            params.setMargins(12, 0, 12, 0)
            view?.addDots(dots[i]!!, params)
        }

        dots[0]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot))
    }
}
