/*
 * Gathers OS name, OS version, device model, app version and a rooted flag into a DeviceRootInfo,
 * logs them and returns the object. It implements Callable so it can be submitted to an executor
 * off the main thread.
 */
package br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector

import android.content.Context
import android.os.Build
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

import crypto.Logger
import security.ScreenSecurity

import java.util.concurrent.Callable

class RootDetectionTask(val context: Context) : Callable<DeviceRootInfo> {

  override fun call(): DeviceRootInfo {
    val soName = context.getString(R.string.so_name)
    val soVersion = Build.VERSION.RELEASE
    val deviceModel = Build.MODEL
    val appVersion = AppConstants.APP_VERSION
    val deviceIsRooted = ScreenSecurity.deviceIsRooted(context)
    val deviceRootInfo = DeviceRootInfo(
      soName,
      soVersion,
      deviceModel,
      appVersion,
      deviceIsRooted
    )
    // The log line includes every field except soName.
    Logger.i(
      "RootDetection: " +
      "{soVersion = ${deviceRootInfo.soVersion}, " +
      "deviceModel = ${deviceRootInfo.deviceModel}, " +
      "appVersion = ${deviceRootInfo.appVersion}, " +
      "deviceIsRooted = ${deviceRootInfo.isDeviceRooted}}"
    )
    return deviceRootInfo
  }

}
