/*
 * Gives presenters Koin-provided analytics, session, persistence, context, API and connectivity
 * objects, and tracks the attached view. onTakeView stores the view and detachView clears it.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.base

import android.content.Context
import app.remote.JobsApi
import app.session.FirebaseAnalyticsManager
import app.session.Persistence
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.presentation.utils.NetConnection
import org.koin.java.KoinJavaComponent.inject

/**
 * Base Presenter implementation for holding injected objects and default view behavior
 */
open class BasePresenter2 : Presenter {
    /**
     * Each `by inject` delegate resolves its object from Koin on first access, not at
     * construction.
     */
    val firebaseAnalyticsManager by inject<FirebaseAnalyticsManager>(FirebaseAnalyticsManager::class.java)
    val sessionManager by inject<SessionManager>(SessionManager::class.java)
    val persistence by inject<Persistence>(Persistence::class.java)
    val context by inject<Context>(Context::class.java)
    val networkApi by inject<JobsApi>(JobsApi::class.java)
    val netConnection by inject<NetConnection>(NetConnection::class.java)

    /**
     * Null before onTakeView and after detachView.
     */
    private var view: BaseView? = null

    override fun detachView() {
        view = null
    }

    override fun onTakeView(view: BaseView) {
        this.view = view
    }
}
