package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import android.net.Uri
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the dashboard (the logged-in home screen) asks of its presenter.
 */
interface DashboardContract : SessionContract {
    /** The user stored on this device, or null when there is none. */
    fun getSavedUserInfo(): UserData?

    fun getUserName(): String?

    /** The URL of the user's photo, or "" when there is none. */
    fun getUserPhotoUrl(): String

    /** Uploads the picture the user picked as the new profile photo, if it is small enough. */
    fun onImageSelected(selectedImage: Uri)

    /** Refills the user header whenever the user or the picture changes elsewhere. */
    fun registerUpdateUserObservable()

    fun showImageSizeMessage()

    fun storeNewUserPicture(photoUrl: String)

    /** Tells the other screens that the user's picture changed. */
    fun updateUserPictureInOthersView()

    /** Re-sends a terms acceptance that failed before, then refreshes the user from the API. */
    fun collectUserInfoFromIpi()

    /** Uploads the recent searches stored on this device, once. */
    fun checkIfHasRecentSearchToSend()
}
