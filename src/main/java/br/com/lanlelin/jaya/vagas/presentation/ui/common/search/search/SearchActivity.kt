/*
 * Takes a role and a place and opens the results of a search for them, keeping the search among
 * the recent ones. Once MIN_ROLE_CHARS are typed, the role is looked up in the local roles
 * database through SearchPresenter, and the answer comes back in updateRoleList. RolesPresenter
 * fills that database, and a bus event reruns the lookup once roles are saved. The place comes
 * from LocalSearchPresenter or from the result of LocalSearchActivity. RecentSearchesPresenter
 * lists the recent searches on each resume, and tapping one repeats it.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.TextListAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSearchActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSearchPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * The job search: a role (suggested from the roles kept on the device) and a place (picked in
 * LocalSearchActivity), the recent searches to repeat one, and the search itself, which opens the
 * results.
 */
class SearchActivity : BaseSessionActivity(), RolesView, RecentSearchesView {

    private val searchPresenter: SearchPresenter by inject()
    private val rolesPresenter: RolesPresenter by inject()
    private val recentPresenter: RecentSearchesPresenter by inject()
    private val localPresenter: LocalSearchPresenter by inject()
    private val rxBusPresenter: RxBusPresenter by inject()

    private lateinit var role: EditText
    private lateinit var place: TextView
    private lateinit var suggestionsList: RecyclerView
    private lateinit var recentsViews: List<View>
    /**
     * Subscription to the roles-saved bus event, disposed in onDestroy.
     */
    private var rolesBus: Disposable? = null
    /**
     * Name of the last suggestion picked. While the field holds exactly this name, no suggestions
     * are asked for or shown, so picking one does not reopen the list.
     */
    private var pickedRole: String? = null

    private val suggestions = TextListAdapter<Role>({ it.name }, onClick = { pickRole(it.name) })
    /**
     * The first lambda gives the role, or the place when there is no role. The second gives the
     * place only when there is a role, and null otherwise. The third repeats the search, passing
     * an empty place as null.
     */
    private val recents = TextListAdapter<RecentSearch>(
        { it.role.orEmpty().ifEmpty { it.local.orEmpty() } },
        { if (it.role.isNullOrEmpty()) null else it.local },
        { search(it.role.orEmpty(), it.local?.ifEmpty { null }) }
    )

    /**
     * A cancelled pick leaves the place as it was.
     */
    private val pickPlace = registerForActivityResult(StartActivityForResult()) { result ->
        result.data?.getStringExtra(LocalSearchActivity.PLACE)?.let { place.text = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        role = view(R.id.search_role)
        place = view(R.id.search_place)
        suggestionsList = list(R.id.search_role_suggestions, suggestions)
        val recentsList = list(R.id.search_recents, recents)
        recentsViews = listOf<View>(view(R.id.search_recents_title), view(R.id.search_recents_clear), recentsList)

        searchPresenter.onTakeView(this)
        rolesPresenter.onTakeView(this)
        recentPresenter.onTakeView(this)
        searchPresenter.startWorkerThreadDatabase()
        rolesPresenter.startWorkerThreadDatabase()
        // Roles may arrive after the user has typed, so the lookup reruns for the current text
        // once the database is filled.
        rolesBus = rxBusPresenter.executeRxBusObserver {
            if (it.type == ObserverTypes.ROLE_SAVED_IN_DATABASE) suggestRoles()
        }
        rolesPresenter.verifyData()

        role.doAfterTextChanged { suggestRoles() }
        // Starts from the stored place, and stays blank when there is none.
        place.text = localPresenter.retrieveLocal()?.name
        place.setOnClickListener {
            pickPlace.launch(Intent(this, LocalSearchActivity::class.java))
        }
        view<View>(R.id.search_button).setOnClickListener {
            search(role.text.toString().trim(), place.text.toString().trim().ifEmpty { null })
        }
        view<View>(R.id.search_recents_clear).setOnClickListener {
            recentPresenter.resetRecentsSearchs()
            // Hides the list and its title at once, without waiting on the presenter.
            buildRecentsList(emptyList())
        }
        view<View>(R.id.search_account).apply {
            visibility = if (mainPresenter.sessionManager.isLogged()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@SearchActivity, SessionActivity::class.java)) }
        }
    }

    override fun onResume() {
        super.onResume()
        recentPresenter.getRecentsSearchs(false)
    }

    override fun onDestroy() {
        rolesBus?.dispose()
        searchPresenter.detachView()
        rolesPresenter.detachView()
        recentPresenter.detachView()
        super.onDestroy()
    }

    override fun updateRoleList(roles: Set<Role>) {
        // Drops answers that arrive after a suggestion was picked.
        if (role.text.toString().trim() == pickedRole) return
        suggestions.items = roles.toList()
        suggestionsList.visibility = View.VISIBLE
    }

    override fun buildRecentsList(list: List<RecentSearch>, openRecentsHub: Boolean) {
        recents.items = list
        // The title, the clear button and the list are hidden together when the list is empty.
        recentsViews.forEach { it.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE }
    }

    private fun list(id: Int, adapter: RecyclerView.Adapter<*>) = view<RecyclerView>(id).also {
        it.layoutManager = LinearLayoutManager(this)
        it.adapter = adapter
    }

    private fun suggestRoles() {
        val text = role.text.toString().trim()
        // Clears the old suggestions first, so text below the minimum leaves the list hidden. For
        // example, "a" asks nothing, while "an" queries the database.
        suggestions.items = emptyList()
        suggestionsList.visibility = View.GONE
        if (text.length >= MIN_ROLE_CHARS && text != pickedRole) searchPresenter.searchRolesFromDatabase(text)
    }

    private fun pickRole(name: String) {
        pickedRole = name
        // setText triggers doAfterTextChanged, and pickedRole is set beforehand so that
        // suggestRoles skips the lookup.
        role.setText(name)
        // Puts the cursor after the picked name.
        role.setSelection(name.length)
    }

    /** Keeps the search among the recent ones and opens its results. */
    private fun search(roleText: String, placeText: String?) {
        // Nothing is kept when both role and place are empty, but the results still open.
        if (roleText.isNotEmpty() || placeText != null) {
            recentPresenter.saveRecentSearch(RecentSearch(roleText, placeText.orEmpty(), System.currentTimeMillis()))
        }
        startActivity(
            SearchResultsActivity.intent(this, searchPresenter.getFilter(this, placeText, roleText))
        )
    }

    private companion object {
        const val MIN_ROLE_CHARS = 2
    }
}
