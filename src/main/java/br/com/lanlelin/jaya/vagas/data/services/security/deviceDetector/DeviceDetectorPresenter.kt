package br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector

import android.content.Context
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import crypto.Logger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import retrofit2.Response

/**
 * Sends the device's security data (RootDetectionTask) to the API. Once the API accepts it, the session manager counts
 * the device as verified and later calls send nothing; a failed send is tried again on the next call.
 */
class DeviceDetectorPresenter : BasePresenter() {

    private var sending = false

    fun collectDeviceData(context: Context) {
        if (sessionManager.deviceWasVerified || sending) {
            return
        }
        sending = true
        // addSingleDisposable subscribes on the IO scheduler, so the root check runs off the main thread too.
        addSingleDisposable(
            Single.fromCallable(RootDetectionTask(context.applicationContext))
                .flatMap { info ->
                    networkApi.sendDeviceData(sessionManager.token, DeviceFingerprint(info))
                },
            { DeviceDataObserver() }
        )
    }

    private inner class DeviceDataObserver : DisposableSingleObserver<Response<Void>>() {

        override fun onSuccess(response: Response<Void>) {
            sending = false
            if (response.isSuccessful) {
                sessionManager.deviceWasVerified = true
            } else {
                Logger.e("Device data not accepted: HTTP " + response.code())
            }
        }

        override fun onError(e: Throwable) {
            sending = false
            Logger.e("Device data not sent: " + e.message)
        }
    }
}
