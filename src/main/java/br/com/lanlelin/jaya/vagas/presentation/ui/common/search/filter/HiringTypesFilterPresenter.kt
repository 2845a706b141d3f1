package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter

import br.com.lanlelin.jaya.vagas.datasource.model.FilterType
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter2
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import extensions.isNotNullOrEmpty

class HiringTypesFilterPresenter : BasePresenter2(), HiringTypesFilterContract {

    private var view: HiringTypesFilterView? = null

    override fun checkIfHasHiringTypesEventToSend(actualChosenHiringTypes: List<FilterType>, oldChosenHiringTypes: List<FilterType>) {

        // if they are not equals, so we need to check which one were added or removed

        // list to store the diff
        var onlyDiff: MutableList<FilterType> = mutableListOf()

        // if the actual chosen list is empty, dont need to do anything
        if (actualChosenHiringTypes.isNotEmpty()) {

            // A diff is computed only when the new list is longer. For example, old [A] and new
            // [A, B] gives [B], while same-size or shorter lists send no event.
            if (actualChosenHiringTypes.size > oldChosenHiringTypes.size) {

                // probably add a new one
                onlyDiff = (actualChosenHiringTypes - oldChosenHiringTypes.toSet()).toMutableList()
            }

            if (onlyDiff.size == actualChosenHiringTypes.size + oldChosenHiringTypes.size) {

                // probably remove a old one
                for (oldItem in oldChosenHiringTypes) {

                    onlyDiff.removeAll { it == oldItem }
                }
            }

            for (item in onlyDiff) {

                // should send analytics event
                if (item.value.isNotNullOrEmpty()) {

                    // Items whose value is null or empty are skipped, so they never reach
                    // analytics.
                    view?.sendHiringTypeToAnalytics(item.value)
                }
            }
        }
    }

    override fun detachView() {
        view = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // Throws ClassCastException if the attached view is not a HiringTypesFilterView.
        this.view = view as HiringTypesFilterView
    }
}
