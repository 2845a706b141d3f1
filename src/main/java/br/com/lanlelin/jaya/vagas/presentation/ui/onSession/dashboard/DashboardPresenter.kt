/*
 * Drives the signed-in dashboard: it uploads a chosen profile photo, fetches the user from the
 * network, reacts to user-change events on the bus, and sends locally stored recent searches to
 * the API. onTakeView creates the photo subscriber and starts a database worker thread, and
 * detachView disposes the subscribers and bus subscription and quits that thread, so the other
 * calls belong between the two. Photo uploads pass size and media-type checks, remember the file
 * for retries, and report through UserPhotoSubscriber, which stores the new URL and broadcasts
 * UPDATE_USER_PICTURE. Recent searches are read on the worker thread, and a shared-preferences
 * flag stops further sends once the API accepts them.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import api.ErrorResponse
import api.UpdatePhotoResponse
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.datasource.model.SaveRecentSearchRequest
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.repository.RecentSearchRepository
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.DbWorkerThread
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.domain.services.UserDataCallback
import br.com.lanlelin.jaya.vagas.domain.services.UserObserver
import br.com.lanlelin.jaya.vagas.domain.usingcases.UserPhotoUploadUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.customs.alertTermsCollect.AlertTermsCollectObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.FileResolver
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import crypto.Logger
import org.koin.java.KoinJavaComponent.inject
import request.GetUserPhotoRequest
import retrofit2.Response
import terms.TermAcceptance
import urls.DateUtils

class DashboardPresenter(
    private val uploadUserPhotoUseCase: UserPhotoUploadUseCase,
    private val recentsSearchsRepository: RecentSearchRepository,
    private val sharedPreferences: SharedPreferences,
    private val fileResolver: FileResolver,
    private val userRepository: AuthRepository) :
    SessionPresenter(), DashboardContract, AlertListener, UserDataCallback {

    private var view: DashboardView? = null
    /**
     * Set in onTakeView and replaced by getNewSubscriber whenever it has been disposed.
     */
    private lateinit var userPhotoSubscriber : UserPhotoSubscriber
    /**
     * A new thread is created on each attach; detachView quits it.
     */
    private lateinit var mDbWorkerThread: DbWorkerThread
    private val alertTermsObserver = AlertTermsCollectObserver()
    /**
     * Reused by getUserSubscriber while it is not disposed.
     */
    private var userSubscriber: UserObserver? = null
    private val rxBusPresenter: RxBusPresenter by inject(RxBusPresenter::class.java)
    /**
     * Non-null means the bus is already being observed, so registerUpdateUserObservable returns
     * early.
     */
    private var updateUserPictureSubscription: Disposable? = null
    private var saveRecentSearchSubscriber: RecentsSearchSubscriber? = null
    /** The last photo sent, so the failure alert's retry sends it again. */
    private var photoUpload: Pair<File, String>? = null

    override fun detachView() {

        if (userSubscriber != null && userSubscriber?.isDisposed!!.not()) {
            userSubscriber?.dispose()
        }

        if (userPhotoSubscriber.isDisposed.not()) {
            userPhotoSubscriber.dispose()
        }

        if (updateUserPictureSubscription != null && updateUserPictureSubscription!!.isDisposed.not()) {
            updateUserPictureSubscription!!.dispose()
        }
        // Reset so that, after the view attaches again, registerUpdateUserObservable subscribes
        // anew.
        updateUserPictureSubscription = null

        // The thread exists only once startWorkerThreadDatabase has run, so quit is guarded.
        if (::mDbWorkerThread.isInitialized) {
            mDbWorkerThread.quit()
        }

        view = null
        super.detachView()
    }

    /**
     * Returns the live subscriber, or a fresh one if it was disposed, so an upload is never handed
     * a disposed observer.
     */
    private val currentSubscriber: UserPhotoSubscriber
        get() {
            return if (userPhotoSubscriber.isDisposed)
                getNewSubscriber()
            else userPhotoSubscriber
        }

    private fun getRecentsSubscriber(): RecentsSearchSubscriber {
        val newSubscriber = RecentsSearchSubscriber()
        saveRecentSearchSubscriber = newSubscriber
        return newSubscriber
    }

    private fun getNewSubscriber() : UserPhotoSubscriber {
        // Replaces the field as well as returning it, so currentSubscriber and detachView see the
        // new instance.
        userPhotoSubscriber = UserPhotoSubscriber()
        return userPhotoSubscriber
    }

    override fun getSavedUserInfo(): UserData? {
        val persistedObjectName = UserData::class.java.name
        return persistence.retrieve(persistedObjectName, UserData::class.java)
    }

    override fun getUserName(): String? {
        return if (sessionManager.user != null) sessionManager.user!!.name else null
    }

    /**
     * Returns an empty string when there is no session user or the user has no picture.
     */
    override fun getUserPhotoUrl(): String {
        return if (sessionManager.user != null && sessionManager.user!!.picture != null) {
            sessionManager.user!!.picture!!
        } else ""
    }

    override fun onImageSelected(selectedImage: Uri) {
        val imageFile = fileResolver.getFile(selectedImage)

        // A null file sends nothing; an oversized one also shows the size alert from
        // isCorrectImageSize.
        if (imageFile != null && isCorrectImageSize(imageFile)) {
            val mediaType = fileResolver.getMediaType(selectedImage)
            if (mediaType.isNotEmpty()) {
                uploadUserPhoto(imageFile, mediaType)
            } else {
                view?.showMessage("Não foi possível carregar a imagem.")
            }
        }
    }

    override fun onRetry() {
        // Does nothing until an upload has been attempted; otherwise it resends the exact last
        // file and media type.
        photoUpload?.let { (file, mediaType) -> uploadUserPhoto(file, mediaType) }
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        this.view = view as DashboardView
        // A fresh subscriber per attach, since detachView disposed the previous one.
        userPhotoSubscriber = getNewSubscriber()
        startWorkerThreadDatabase()
    }

    override fun registerUpdateUserObservable() {
        if (updateUserPictureSubscription != null)
            return

        // Only UPDATE_USER and UPDATE_USER_PICTURE events are acted on; every other type is
        // ignored.
        updateUserPictureSubscription = rxBusPresenter.executeRxBusObserver { busObserverData: BusObserverData ->
            if (busObserverData.type == ObserverTypes.UPDATE_USER
                || busObserverData.type == ObserverTypes.UPDATE_USER_PICTURE) {
                // Posted to the main looper because the bus callback may run on another thread and
                // Android views must be touched on the main thread.
                Handler(Looper.getMainLooper())
                    .post {
                        val persistedObjectName = UserData::class.java.name
                        // The user is read from persistence at handling time, so the latest stored
                        // data decides between the terms alert and filling.
                        val userData = persistence.retrieve(persistedObjectName, UserData::class.java)

                        // With no persisted UserData there are no terms to ask for, so the view
                        // is filled.
                        if (userData?.termWasNotAccepted() == true) {
                            view?.showTermsAlert()
                        } else {
                            view?.fillUserData()
                        }
                    }
            }
        }
    }

    /**
     * Shown both when the local size check fails and when the server answers 413.
     */
    override fun showImageSizeMessage() {
        view?.showSimpleAlert(
            null, "Imagem incompatível",
            "O peso da imagem precisa ser menor ou igual a 2MB. Por favor, selecione uma imagem com peso menor.", "OK", "")
    }

    override fun storeNewUserPicture(photoUrl: String) {
        sessionManager.updateUserPicture(photoUrl)
    }

    override fun updateUserPictureInOthersView() {
        rxBusPresenter.rxBus.send(BusObserverData(ObserverTypes.UPDATE_USER_PICTURE, null))
    }

    override fun userDataReceived() {
        view?.fillUserData()
    }

    /**
     * A failed user fetch leaves the view as it is.
     */
    override fun userDataFailed() {
    }

    override fun collectUserInfoFromIpi() {
        val termAcceptance = persistence.retrieve(
            "termAccept", TermAcceptance::class.java)

        // Terms are resent only when the first collect was shown and accepted but its sending has
        // not yet succeeded.
        if (termAcceptance != null && termAcceptance.firstTermsCollectWasShowed &&
            termAcceptance.firstTermsCollectWasAccepted &&
            !termAcceptance.firstTermsAcceptedSuccessfulSent) {
            alertTermsObserver.build()
            alertTermsObserver.sendTermsAcceptance()
        }
        // The user fetch runs every time, whether or not terms were resent.
        collectUserInfoFromApi()
    }

    override fun checkIfHasRecentSearchToSend() {
        val sent = sharedPreferences.getBoolean(RECENTS_SEARCH_SENT, false)
        // The flag is written only after a successful API response, so until then each call
        // repeats the whole check.
        if (sent) return

        // After detachView the thread has quit and is not alive, so a new one is started before
        // posting.
        if (mDbWorkerThread.isAlive.not())
            startWorkerThreadDatabase()

        // Runs on the worker thread, keeping the database read off the main thread.
        val task = Runnable {
            val recentsSearchs = recentsSearchsRepository.getRecentsSearchs()

            // With no stored searches nothing is sent and the flag stays false.
            if (recentsSearchs.isNotEmpty()) {
                val saveSearchRequestItems = ArrayList<SaveRecentSearchRequest.Search>(recentsSearchs.size)
                recentsSearchs.forEach { recentSearch: RecentSearch ->
                    saveSearchRequestItems.add(SaveRecentSearchRequest.Search(
                        recentSearch.role,
                        recentSearch.local,
                        DateUtils.getDateTimeFromLong(recentSearch.updateDate)
                    ))
                }
                val request = SaveRecentSearchRequest(saveSearchRequestItems)
                addSingleDisposable(recentsSearchsRepository.saveRecentSearchsInAPI(
                    sessionManager.tokenAuthorization,
                    request)) { getRecentsSubscriber() }
            }
        }
        mDbWorkerThread.postTask(task)
    }

    private fun collectUserInfoFromApi() {
        // getUserSubscriber reuses a live observer instead of creating one per fetch.
        addSingleDisposable(
            userRepository.fetchUserFromNetwork()
        ) { getUserSubscriber() }
    }

    private fun startWorkerThreadDatabase() {
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
    }

    private fun getUserSubscriber(): UserObserver {
        if (userSubscriber != null && userSubscriber!!.isDisposed.not()) {
            return userSubscriber as UserObserver
        }
        userSubscriber = UserObserver(this, this)
        return userSubscriber as UserObserver
    }

    private fun isCorrectImageSize(file: File): Boolean {
        // Integer division: 2,047,999 bytes gives 1999 KB and passes; 2,048,000 bytes gives 2000
        // KB and is rejected because the test is >=.
        val kb = file.length() / 1024
        if (kb >= IMAGE_LIMIT_SIZE_KB) {
            showImageSizeMessage()
            return false
        }
        return true
    }

    private fun uploadUserPhoto(imagePart: File, mediaType: String) {
        // Stored before sending, so onRetry can resend even if this attempt fails.
        photoUpload = imagePart to mediaType
        // The loading indicator is hidden later by UserPhotoSubscriber in onSuccess or onError.
        view?.showPictureLoading()
        val request = GetUserPhotoRequest(
            sessionManager.tokenAuthorization,
            imagePart, mediaType)
        addNewSingleDisposable(
            uploadUserPhotoUseCase.sendPhoto(request)
        ) { currentSubscriber }
    }

    /**
     * API failures and errors are ignored here, leaving the sent flag false so a later check tries
     * again.
     */
    inner class RecentsSearchSubscriber
        : ServiceObserver<Void>(this@DashboardPresenter.view, this@DashboardPresenter, null) {

        private val recentSearchAlertListener = object : AlertListener {
            override fun onRetry() {
                checkIfHasRecentSearchToSend()
            }
        }

        override fun handleFailedResponse(errorBody: ErrorResponse) {

        }

        override fun onError(e: Throwable) {
        }

        override fun onSuccess(response: Response<Void>) {
            if (response.isSuccessful) {
                sharedPreferences.edit().putBoolean(RECENTS_SEARCH_SENT, true).apply()
            } else { Logger.e("SaveRecentSearchSubscriber onSuccess " + response.errorBody()) }
        }
    }

    inner class UserPhotoSubscriber
        : ApiSubscriber(this@DashboardPresenter.view, this@DashboardPresenter, this@DashboardPresenter) {

        // The locally stored picture is cleared on any failure; a 413 gets the size alert,
        // anything else a generic message.
        override fun handleFailedResponse(errorBody: ErrorResponse) {
            view?.clearPictureStored()
            if (errorBody.statusCode == 413) {
                showImageSizeMessage()
            } else {
                view?.showMessage("Não foi possível concluir o upload da foto. Por favor, tente novamente mais tarde.")
            }
        }

        private fun handleSuccessResponse(response: UpdatePhotoResponse) {
            storeNewUserPicture(response.photoUrl)
            view?.updateUserPicture()
            updateUserPictureInOthersView()
        }

        // After the base handling, the stored picture is cleared and loading is hidden, as on a
        // failed response.
        override fun onError(e: Throwable) {
            super.onError(e)
            handleErrorResponse(e)
            view?.clearPictureStored()
            view?.hidePictureLoading()
        }

        override fun onSuccess(response: Any) {
            super.onSuccess(response)

            // The response arrives untyped: an UpdatePhotoResponse takes the success path, an
            // ErrorResponse the failure path, and any other type only hides the loading.
            if (response is UpdatePhotoResponse)
                handleSuccessResponse(response)
            else if (response is ErrorResponse)
                handleFailedResponse(response)

            view?.hidePictureLoading()
        }

    }

    companion object {
        /**
         * Compared against file.length() / 1024, so the unit is 1024-byte blocks.
         */
        const val IMAGE_LIMIT_SIZE_KB = 2000
        /**
         * Shared-preferences key for the flag set once recent searches are accepted by the API.
         */
        const val RECENTS_SEARCH_SENT = "recentsSearchsSent"

        /*
         * Called by DashboardSupplier: each gives the observer one of the requests above is
         * handed to (the upload, the user fetch, the recent-searches upload).
         */
        @JvmStatic
        fun getCurrentSubscriberOf(presenter: DashboardPresenter): Any = presenter.currentSubscriber

        /**
         * Reuses the live user observer if there is one, else creates and stores a new one.
         */
        @JvmStatic
        fun getUserSubscriberOf(presenter: DashboardPresenter): Any = presenter.getUserSubscriber()

        /**
         * Creates a new recents subscriber on every call.
         */
        @JvmStatic
        fun getRecentsSubscriberOf(presenter: DashboardPresenter): Any = presenter.getRecentsSubscriber()
    }
}
