/*
 * Keeps the locally stored job roles current. verifyData checks on a background worker thread
 * whether the role repository is empty. If it is, and no fetch in the last day succeeded, it asks
 * the API for roles through a reusable RoleSubscriber. A successful reply records the fetch time
 * in SharedPreferences and saves the roles on the worker thread, then sends ROLE_SAVED_IN_DATABASE
 * on the main thread. A failed reply resets the time to -1, so the next check fetches again.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.core.content.edit

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DbWorkerThread
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.domain.usingcases.RoleUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

import api.ErrorResponse
import api.RolesResponseMapper
import request.RoleRequest

import java.util.Date
import java.util.concurrent.TimeUnit

class RolesPresenter(
    private val roleUseCase: RoleUseCase,
    private val savedRolesInDatabaseObserver: DeleteSavedSearchBus,
    private val sharedPreferences: SharedPreferences
) : SessionPresenter(),
    RolesContract {

    private lateinit var mDbWorkerThread: DbWorkerThread
    private val mUiHandler = Handler(Looper.getMainLooper())
    private var sessionView: SessionView? = null
    private var roleSubscriber: RoleSubscriber? = null


    /**
     * Reuses the current subscriber unless it is null or disposed; otherwise a new one is created
     * and stored, so a request after a finished one gets a fresh subscriber.
     */
    private val roleSubscriberInstance: RoleSubscriber
        get() = roleSubscriber.takeIf {
            it != null && !it.isDisposed
        } ?: RoleSubscriber().also {
            roleSubscriber = it
        }

    private fun rolesNeedToBeRefreshed(): Boolean {
        val lastRoleDate = sharedPreferences.getLong(UPDATE_DATE_ROLES_ID, -1)
        val today = Date().time
        // -1 means no successful fetch is recorded. DAYS.convert truncates, so a gap of 23 hours
        // gives 0 and no refresh, while 25 hours gives 1 and triggers one.
        return lastRoleDate == -1L || TimeUnit.DAYS.convert(
            today - lastRoleDate,
            TimeUnit.MILLISECONDS
        ) >= 1
    }

    private fun getRolesFromAPI() {
        if (rolesNeedToBeRefreshed()) {
            addNewSingleDisposable(
                roleUseCase.getRoles(RoleRequest(sessionManager.token)),
                { roleSubscriberInstance }
            )
        }
    }

    private fun storeRolesInDatabase(roles: List<Role>?) {
        if (!mDbWorkerThread.isAlive) {
            startWorkerThreadDatabase()
        }
        // Null or empty lists post nothing and send no event. Otherwise the save runs on the
        // worker thread, and only the bus event is posted back to the main thread, after the save
        // returns.
        if (!roles.isNullOrEmpty()) {
            val task = Runnable {
                roles.let { roles ->
                    roleUseCase.addRolesInDatabase(roles)
                    mUiHandler.post {
                        savedRolesInDatabaseObserver
                            .send(
                                BusObserverData(
                                    ObserverTypes.ROLE_SAVED_IN_DATABASE,
                                    null
                                )
                            )
                    }
                }
            }
            mDbWorkerThread.postTask(task)
        }
    }

    override fun detachView() {
        if (this::mDbWorkerThread.isInitialized) {
            mDbWorkerThread.quit()
        }
        sessionView = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws if the view is not a SessionView; the stored view is passed to each new
        // RoleSubscriber.
        sessionView = view as SessionView
    }

    open inner class RoleSubscriber : ApiSubscriber(sessionView, this@RolesPresenter, null) {

        private fun handleSuccessResponse(response: RolesResponseMapper) {
            // The fetch time is written before the save is queued, so rolesNeedToBeRefreshed
            // returns false for the next day even while the save is pending.
            sharedPreferences.edit {
                this.putLong(UPDATE_DATE_ROLES_ID, Date().time)
            }
            storeRolesInDatabase(response.roles) // Update in background.
        }

        override fun handleFailedResponse(errorBody: ErrorResponse) {
            sharedPreferences.edit {
                // -1 marks the roles as never fetched, so the next check fetches again and
                // SearchPresenter skips database searches.
                this.putLong(UPDATE_DATE_ROLES_ID, -1)
            }
        }

        override fun onSuccess(response: Any) {
            // Responses of any other type are ignored.
            when (response) {
                is RolesResponseMapper -> handleSuccessResponse(response)
                is ErrorResponse -> handleFailedResponse(response)
            }
        }
    }

    override fun startWorkerThreadDatabase() {
        // Each call replaces the field with a new, started thread.
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
    }

    override fun verifyData() {
        if (!mDbWorkerThread.isAlive) {
            startWorkerThreadDatabase()
        }
        // The emptiness check reads the repository, so it runs on the worker thread;
        // getRolesFromAPI is then called from that thread.
        val task = Runnable {
            if (roleUseCase.repositoryIsEmpty()) {
                getRolesFromAPI()
            }
        }
        mDbWorkerThread.postTask(task)
    }

    companion object {
        /**
         * Key of the last successful fetch time in milliseconds, also read by SearchPresenter.
         */
        const val UPDATE_DATE_ROLES_ID = "updateDateRolesId"

        // Called by DeferredAction: the two tasks this presenter posts. notifyRolesSaved tells the
        // app that the roles were saved, fetchRolesIfDatabaseEmpty fetches the roles when the
        // local database is empty.
        @JvmStatic
        fun notifyRolesSaved(presenter: RolesPresenter) {
            // Unlike storeRolesInDatabase, this sends the event on the calling thread.
            presenter.savedRolesInDatabaseObserver.send(BusObserverData(ObserverTypes.ROLE_SAVED_IN_DATABASE, null))
        }

        @JvmStatic
        fun fetchRolesIfDatabaseEmpty(presenter: RolesPresenter) {
            // Runs the repository check on the caller's thread, not on the worker thread.
            if (presenter.roleUseCase.repositoryIsEmpty()) {
                presenter.getRolesFromAPI()
            }
        }
    }

}
