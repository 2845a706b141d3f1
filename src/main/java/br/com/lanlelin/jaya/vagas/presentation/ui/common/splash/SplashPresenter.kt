/*
 * Runs the splash start-up. Attaching the view copies a stored User into UserData. loadApp then
 * checks connectivity, makes sure an off-session token exists and asks the API for the minimum
 * version. MinVersionObserver compares that version with the installed one and shows the update
 * alert or opens the first screen: search when logged in, the tutorial otherwise. On connection
 * and token alerts, confirm retries the failed step and cancel finishes the activity.
 * onTakeActivity must be called before loadApp or closeApp, which dereference activity with !!.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import br.com.lanlelin.jaya.vagas.datasource.model.MinVersion
import br.com.lanlelin.jaya.vagas.datasource.model.User
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import br.com.lanlelin.jaya.vagas.presentation.utils.TokenUtils
import alerts.ConfirmationCallback
import retrofit2.Response
import security.ScreenSecurity
import urls.getPackageInfoCompat
import kotlin.system.exitProcess

class SplashPresenter(userRepository: AuthRepository) : OffSessionPresenter(userRepository),SplashContract {


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private var activity:SplashActivity? = null
    private var viewSplash:SplashView? = null

    private var minVersionObserver:MinVersionObserver? = null

    /**
     * Confirm reruns the whole loadApp check, so the offline alert can appear again until a
     * connection exists or the user cancels.
     */
    private val offlineCallback: ConfirmationCallback = object : ConfirmationCallback {
        override fun onCancel() {
            viewSplash?.finishActivity()
        }

        override fun onConfirm() {
            loadApp()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Off Auth Presenter
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private fun checkMinVersion()
    {
        // A new observer is created only when none exists or the previous one was disposed, as
        // detachView does.
        if (minVersionObserver == null || minVersionObserver!!.isDisposed) {
            minVersionObserver = MinVersionObserver()
        }
        // Uses the off-session token, which loadApp has either found valid or just generated.
        addSingleDisposable(networkApi.getMinVersion(sessionManager.offTokenAuthorization)) {
            minVersionObserver!!
        }
    }

    private fun checkUserData() {
        // Runs only when a User entry exists; its fields are copied into a UserData saved under
        // its own class-name key.
        persistence.retrieve<User>(User::class.java.name, User::class.java)?.apply {
            persistence.save<UserData>(
                UserData::class.java.name,
                UserData(
                    id,
                    identity,
                    name,
                    _picture,
                    token,
                    cvCompleted,
                    null,
                    email
                )
            )
            // Deleting the User entry means the copy happens at most once.
            persistence.delete(User::class.java.name)
        }
    }

    private val failTokenAlertCallback = object : ConfirmationCallback {
        override fun onCancel() {
            viewSplash?.finishActivity()
        }

        override fun onConfirm() {
            generateOffToken()
        }
    }

    private fun generateOffToken(){

        // Success moves on to the version check; both failure callbacks show the same retry alert.
        generateOffToken({
            checkMinVersion()
        }, {
            generateOffTokenFailed()
        }, {
            generateOffTokenFailed()
        })

    }

    private fun generateOffTokenFailed() {
        viewOffSession?.showAlert(failTokenAlertCallback, ErrorMessages.ERROR_REQUEST_WITH_BUTTON)
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Workflow
    /////////////////////////////////////////////////////////////////////////////////////////////////

    override fun loadApp() {
        if (netConnection.isThereInternetConnection()){

            // Posted to the UI thread so the view is changed there, whatever thread calls loadApp.
            activity!!.runOnUiThread {
                viewSplash?.showOverlayProgressView()
            }

            if (TokenUtils.isNotAValidToken(sessionManager.offTokenAuthorization)){
                generateOffToken()
            } else {
                // Device data is collected only until sessionManager reports the device as
                // verified.
                if (!sessionManager.deviceWasVerified){
                    ScreenSecurity.collectDeviceData(context)
                }
                checkMinVersion()
            }
        } else {
            activity!!.runOnUiThread {
                viewSplash?.showAlert(offlineCallback, ErrorMessages.ERROR_CONNECTION_WITH_BUTTON)
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Actions
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private fun openFirstActivity(){

        viewSplash?.hideOverlayProgressView()
        if (sessionManager.isLogged()) {
            viewSplash?.openSearchActivity()
        } else {
            viewSplash?.openTutorialActivity()
        }
    }

    override fun closeApp() {
        if (sessionManager.isLogged()) {
            sessionManager.logout(context)
        }

        activity!!.runOnUiThread {
            // Finishes this activity and the activities below it in the task that share its
            // affinity, then ends the process with status 0.
            ActivityCompat.finishAffinity(activity!!)
            exitProcess(0)
        }

    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Override
    /////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onTakeActivity(activity: SplashActivity){
        this.activity = activity
    }

    override fun onTakeView(view: BaseView ){
        super.onTakeView(view)
        this.viewSplash = view as SplashView
        checkUserData()
    }

    override fun detachView() {
        // Disposing the observer keeps a pending version response from reaching a detached view.
        minVersionObserver?.dispose()
        viewSplash = null
        super.detachView()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Services Observers
    /////////////////////////////////////////////////////////////////////////////////////////////////

    open inner class MinVersionObserver: ServiceObserver<MinVersion> (viewSplash,this@SplashPresenter) {
        /**
         * A failed version request does not block start-up; the first screen still opens.
         */
        override fun onError(e: Throwable) {
            this@SplashPresenter.openFirstActivity()
        }

        override fun onSuccess(response: Response<MinVersion>) {
            // Nothing happens once the view is detached, because viewSplash is then null.
            viewSplash?.let {
                if (response.isSuccessful) {
                    val minVersion = response.body()
                    try {
                        val manager: PackageManager = context.packageManager
                        val packageInfo = manager.getPackageInfoCompat(context.packageName, 0)
                        // Only a version check that fails isNotValid shows the update alert with
                        // the required version; a missing body opens the first screen.
                        if (minVersion != null && minVersion.isNotValid(packageInfo.versionName)){
                            it.openAlertMinVersion(minVersion.minVersion)
                        } else this@SplashPresenter.openFirstActivity()

                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                } else {
                    // A non-2xx HTTP reply is treated like an error and opens the first screen.
                    this@SplashPresenter.openFirstActivity()
                }
            }
        }
    }
}
