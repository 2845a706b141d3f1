/*
 * Lets the user pick a search location from a list the presenter fills. The activity is attached
 * both as the hosting activity and as the list view. It shows the state suggestions at start and
 * whenever fewer than minCharsCountToSearch non-blank characters are typed; otherwise it shows
 * whatever the presenter puts in localViewModel.localList for the text. Tapping a row saves the
 * place and finishes with its name under PLACE.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.TextListAdapter
import org.koin.android.ext.android.inject

/**
 * Picks the place of a search: the whole-state suggestions until enough is typed, then the states
 * and cities the API knows for the text. The chosen place goes back to the caller under PLACE
 * (and is kept for a logged user).
 */
class LocalSearchActivity : BaseSessionActivity(), LocalActivityView, LocalView {

    private val presenter: LocalSearchPresenter by inject()

    private lateinit var message: TextView
    private lateinit var list: RecyclerView
    /**
     * Each row shows the name over the description, and a tap ends the screen through choose.
     */
    private val places = TextListAdapter<LocalData>({ it.name }, { it.description }, { choose(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.local_search_activity)
        message = view(R.id.local_message)
        list = view<RecyclerView>(R.id.local_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = places
        }
        presenter.onTakeActivityView(this)
        presenter.onTakeView(this)
        showSuggestions()
        // searchLocal runs on every change, before the threshold check below.
        view<EditText>(R.id.local_input).doAfterTextChanged { text ->
            presenter.searchLocal(text.toString())
            // Only non-blank characters count: " s p" counts 2, which is under 3, so the
            // suggestions replace the list and resetLocalSearch also forgets the API data.
            if (text.toString().count { !it.isWhitespace() } < presenter.localViewModel.minCharsCountToSearch) {
                showSuggestions()
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showNonContentMessage() = showState(R.string.local_empty)

    override fun showFilterResults() {
        // toList hands the adapter a copy, so later changes to localList appear only at the next
        // call.
        places.items = presenter.localViewModel.localList.toList()
        list.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    override fun showWaitMessage() = showState(R.string.local_wait)

    override fun showErrorMessage() = showState(R.string.local_error)

    /**
     * Shared by the empty, waiting and error states: the message takes the list's place.
     */
    private fun showState(text: Int) {
        message.setText(text)
        message.visibility = View.VISIBLE
        list.visibility = View.GONE
    }

    private fun showSuggestions() {
        presenter.resetLocalSearch()
        presenter.bringSuggestions(this)
        showFilterResults()
    }

    private fun choose(place: LocalData) {
        presenter.saveLocal(place)
        setResult(RESULT_OK, Intent().putExtra(PLACE, place.name))
        finish()
    }

    companion object {
        /** Result extra: the chosen place's name, as the search's place. */
        const val PLACE = "place"
    }
}
