package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import alerts.ConfirmationCallback
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface DashboardView : SessionView {
    /** The user has not accepted the terms of use yet: ask for them. */
    fun showTermsAlert()

    /** Shows the stored user's name and photo in the header. */
    fun fillUserData()

    /**
     * Shows an alert with title and message. The positive button reports to callback.onConfirm;
     * the negative one, shown only when negative is not empty, to callback.onCancel.
     */
    fun showSimpleAlert(
        callback: ConfirmationCallback?,
        title: String,
        message: String,
        positive: String,
        negative: String
    )

    fun showPictureLoading()

    fun hidePictureLoading()

    /** The upload failed: forget the picked picture and show the stored photo again. */
    fun clearPictureStored()

    /** The upload worked: show the new photo. */
    fun updateUserPicture()
}
