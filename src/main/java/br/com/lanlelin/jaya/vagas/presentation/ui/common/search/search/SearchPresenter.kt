/*
 * Searches stored job roles on a background worker thread and pushes non-empty results to the
 * RolesView on the main thread. It also builds a search Filter from role text and an optional
 * place. Searching is skipped until RolesPresenter has recorded a successful roles fetch under its
 * shared preference key.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.domain.services.DbWorkerThread
import br.com.lanlelin.jaya.vagas.domain.usingcases.RoleUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSuggestion
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter

import io.reactivex.rxjava3.disposables.Disposable

import org.koin.java.KoinJavaComponent.inject

class SearchPresenter(
    private val roleUseCase: RoleUseCase,
    private val sharedPreferences: SharedPreferences
) :
    SessionPresenter(),
    SearchContract {

    private lateinit var mDbWorkerThread: DbWorkerThread
    private val mUiHandler = Handler(Looper.getMainLooper())
    private var view: RolesView? = null
    private var updateLocalItemsBus: Disposable? = null
    /**
     * Holds the last non-empty search result; an empty result leaves both it and the view
     * unchanged.
     */
    private var roles: List<Role> = emptyList()

    /**
     * Resolved lazily through Koin on first access.
     */
    val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)

    override fun detachView() {
        if (this::mDbWorkerThread.isInitialized) {
            mDbWorkerThread.quit()
        }
        updateLocalItemsBus?.dispose()
        view = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        this.view = view as RolesView
    }

    override fun startWorkerThreadDatabase() {
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
    }

    override fun searchRolesFromDatabase(input: String) {
        // -1 means roles were never fetched or the last fetch failed, so no search is posted and
        // the view gets no update.
        if (sharedPreferences.getLong(
                RolesPresenter.UPDATE_DATE_ROLES_ID,
                -1
            ) != -1L
        ) {
            if (!mDbWorkerThread.isAlive) {
                startWorkerThreadDatabase()
            }
            val task = Runnable {
                roleUseCase.searchInDatabase(input).let {roles ->
                    mUiHandler.post {
                        if (roles.isNotEmpty()) {
                            this@SearchPresenter.roles = roles
                            // toSet drops duplicate roles before they reach the view.
                            view?.updateRoleList(roles.toSet())
                        }
                    }
                }

            }
            mDbWorkerThread.postTask(task)
        }
    }

    /**
     * A null context yields an empty Filter. A place found among the local suggestions fills
     * locals from its matching suggestion. Any other non-null place is stored in place unchanged,
     * and a null place sets only input. For example, a place that is not a suggestion value ends
     * with input = role and place = that text.
     */
    override fun getFilter(context: Context?, place: String?, role: String) =
        context?.let {

            val isUF = if (place == null) {
                false
            } else {
                LocalSuggestion.isASuggestionValue(place, it)
            }
            Filter().apply {
                input = role
                if (isUF) locals = LocalSuggestion.getFilters(it, place?.let {uf ->
                    LocalSuggestion.getSuggestionByValue(uf, it)
                }!!)
                else if (place != null) this.place = place
            }

        } ?: Filter()

}
