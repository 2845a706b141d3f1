/*
 * Stores the Firebase push token and sends it to the server when the session is logged in, or
 * deletes the stored token when it is not. One RegisterDeviceSubscriber is kept in a field so that
 * stopRegisterDeviceWorker can dispose the request in flight. The outcome of each request reaches
 * deviceRegisteredDelegate through that subscriber.
 */
package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

import br.com.lanlelin.jaya.vagas.datasource.model.DeviceRequest
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

import retrofit2.Response

class DeviceTokenRegistrar : BasePresenter(), PushTokenRegistration {

  private var registerDeviceSubscriber: RegisterDeviceSubscriber? = null

  var view: BaseView? = null

  var deviceRegisteredDelegate: DeviceRegisteredDelegate? = null

  /**
   * Envia o token do Firebase ao servidor quando há usuário logado;
   * caso contrário, remove o token salvo localmente
   */
  override fun sendRegistrationToServer(token: String) {
    val hasToken = sessionManager.isLogged()
    if (hasToken) {
      FirebaseTokenStore(context).saveFrmToken(token)
      // The subscriber must be stored before addNewSingleDisposable runs, because the lambda reads
      // the field with !!.
      registerDeviceSubscriber = getRegisterDeviceSubscriber()
      addNewSingleDisposable(
        networkApi.registerDevice(
          sessionManager.tokenAuthorization,
          DeviceRequest(token)
        ),
        { registerDeviceSubscriber!! }
      )
    } else
      FirebaseTokenStore(context).removeFrmToken()
  }

  override fun stopRegisterDeviceWorker() {
    registerDeviceSubscriber?.dispose()
  }

  private fun getRegisterDeviceSubscriber(): RegisterDeviceSubscriber {
    // A subscriber that is still live is reused, and a new one is made only once the old one is
    // disposed.
    return if (registerDeviceSubscriber != null && !registerDeviceSubscriber!!.isDisposed){
      registerDeviceSubscriber!!
    }else{
      RegisterDeviceSubscriber()
    }
  }

  /**
   * Declared inner so it can reach view and deviceRegisteredDelegate, and the registrar is passed
   * as its presenter.
   */
  inner class RegisterDeviceSubscriber : ServiceObserver<Void>(view, this@DeviceTokenRegistrar, null) {

    /**
     * super.onError is not called, so errors reach only the delegate.
     */
    override fun onError(e: Throwable) {
      deviceRegisteredDelegate?.onErrorDeviceRegistered()
    }

    override fun onSuccess(response: Response<Void>) {
      // The base handling runs before the delegate gets the HTTP status code.
      super.onSuccess(response)
      deviceRegisteredDelegate?.onSuccessDeviceRegistered(response.code())
    }

  }

}
