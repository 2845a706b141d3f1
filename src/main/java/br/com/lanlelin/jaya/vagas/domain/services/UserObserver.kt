/*
 * Turns the user-data Response into one callback call, after saving the body through the
 * presenter's persistence with UserData's class name as the key.
 */
package br.com.lanlelin.jaya.vagas.domain.services

import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import crypto.Logger
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import retrofit2.Response

/**
 * Receives the logged user's data, stores it where SessionManager reads the user from, and then
 * tells callback whether that worked.
 */
class UserObserver(
    private val presenter: BasePresenter,
    private val callback: UserDataCallback
) : DisposableSingleObserver<Response<UserData>>() {

    override fun onSuccess(response: Response<UserData>) {
        val user = response.body()
        // Only a 2xx status with a body that save accepts counts as received; an error status, a
        // null body or a false save reports failure.
        if (response.isSuccessful && user != null &&
            presenter.persistence.save(UserData::class.java.name, user)
        ) {
            callback.userDataReceived()
        } else {
            Logger.e("UserObserver user data not stored, status ${response.code()}")
            callback.userDataFailed()
        }
    }

    /**
     * An exception ends the same way, with no alert shown.
     */
    override fun onError(e: Throwable) {
        Logger.e("UserObserver request failed: ${e.message}")
        callback.userDataFailed()
    }
}
