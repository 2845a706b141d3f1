package br.com.lanlelin.jaya.vagas

import android.app.Application
import app.di.injectFeature
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app process: starts Koin with the application context and loads the app's modules.
 */
class VagasApplication : Application() {

    /**
     * The job a logged-out user asked to apply to. The details screen applies to it once the user
     * is logged in, and clears it.
     */
    var unloggedJobCandidatureRequestJob: JobDetails? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@VagasApplication)
        }
        injectFeature()
    }

    companion object {
        lateinit var instance: VagasApplication
            private set

        /**
         * The recommended jobs shared by the dashboard, the recommendations screen and the menu
         * badge.
         */
        val recommendationNotifyerHandler = RecommendationNotifyerHandler()

        /**
         * Set on login and sign-up: the next logged screen may offer the curriculum.
         */
        @JvmStatic
        var showsCurriculum: Boolean = false
    }
}
