/*
 * Backs a WebView screen by supplying an Authorization header from the session, a Chrome client
 * for popups and file choosers, and a user refresh flow. The file chooser works in two steps.
 * onShowFileChooser stores the WebView's callback and an optional camera file path, and the view
 * launches a chooser. Later updatePhoto turns the activity result into URIs and returns them
 * through that stored callback. The view reference is set in onTakeView and cleared in detachView.
 * updateUser's observer reports back through userDataReceived or userDataFailed.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import alerts.ConfirmationCallback
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.provider.MediaStore
import android.webkit.JsResult
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.UserDataCallback
import br.com.lanlelin.jaya.vagas.domain.services.UserObserver
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.utils.DrawableUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import java.io.File
import java.io.IOException
import java.util.HashMap
import crypto.Logger

class LinksPresenter(private val userRepository: AuthRepository) : BasePresenter(), WebViewPresenter, UserDataCallback {

    /**
     * Callback of the chooser now open. It is answered once and then cleared, so a result arriving
     * with no chooser pending is dropped.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>?>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var mCapturedImageURI: Uri? = null
    /**
     * A "file:" URI string for the image file prepared for the camera. updatePhoto uses it when
     * the result intent has no data string, because the camera writes to EXTRA_OUTPUT instead of
     * returning data.
     */
    private var mCameraPhotoPath: String? = null
    private var userSingleObserver: UserObserver? = null

    private var linksView: LinksView? = null

    /**
     * Each access builds a new client instance.
     */
    override val webChromeClient: WebChromeClient
        get() = FileChooserChromeClient()

    override fun getExtraHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        headers["Authorization"] = sessionManager.userTokenAuthBearer

        return headers
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)

        linksView = view as LinksView
    }

    override fun detachView() {
        if (userSingleObserver != null) {
            userSingleObserver!!.dispose()
        }

        linksView = null

        super.detachView()
    }

    override fun updateUser() {
        // A new observer is made only when none exists or detachView has disposed the old one.
        if (userSingleObserver == null || userSingleObserver!!.isDisposed) {
            userSingleObserver = UserObserver(this, this)
        }

        addSingleDisposable(userRepository.fetchUserFromNetwork()) { userSingleObserver!! }
    }

    override fun userDataReceived() {
        if (linksView != null) {
            linksView!!.showMessage("Dados do usuário atualizado com sucesso.")
            // Order on success is message, then finish the screen, then hide the progress overlay.
            linksView!!.finishView()
            linksView!!.hideOverlayProgressView()
        }
    }

    override fun userDataFailed() {
        if (linksView != null) {
            linksView!!.hideOverlayProgressView()
            linksView!!.showAlert(failRequestAlertCallback, ErrorMessages.ERROR_CONNECTION_WITH_BUTTON)
        }
    }

    /**
     * Shown on refresh failure. Confirm shows progress and retries updateUser, and cancel closes
     * the screen.
     */
    private val failRequestAlertCallback = object : ConfirmationCallback {
        override fun onConfirm() {
            linksView!!.showOverlayProgressView()
            updateUser()
        }

        override fun onCancel() {
            linksView!!.finishView()
        }

    }

    override fun updatePhoto(resultCode: Int, intent: Intent?) {
        val uris: Array<Uri>?

        if (resultCode == Activity.RESULT_OK) {
            // A camera result has no data string, so the saved path is used, for example
            // "file:/x.jpg" gives one URI. A gallery pick with a data string yields that URI. With
            // neither, the result is null.
            uris = if (intent?.dataString == null && mCameraPhotoPath != null) {
                arrayOf(Uri.parse(mCameraPhotoPath))
            } else {
                val dataString = intent?.dataString
                if (dataString != null) arrayOf(Uri.parse(dataString)) else null
            }
        } else {
            // Passing null to the WebView callback reports the chooser as cancelled.
            uris = null
        }

        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(uris)
            mFilePathCallback = null
        }
    }

    inner class FileChooserChromeClient : WebChromeClient() {

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            // Hands the page's new window to a popup WebView from the view. Sending the message
            // loads it there, and returning true reports the window as created.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = linksView!!.createPopupWebView()
            resultMsg.sendToTarget()
            return true
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.e("WebChromeClient onJSAlert:  %s", message)
            return super.onJsAlert(view, url, message, result)
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>?>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            // Clear the previous file path callback
            mFilePathCallback?.onReceiveValue(null)

            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)

            val acceptTypes = fileChooserParams.acceptTypes
            val intentBase = Intent(Intent.ACTION_CHOOSER)

            // Kept until updatePhoto or the next chooser call answers it.
            mFilePathCallback = filePathCallback

            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera is offered only if some activity handles image capture. If the image file
            // cannot be created, the camera intent is dropped.
            if (takePictureIntent!!.resolveActivity(context.packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = DrawableUtils.createImageFile()
                } catch (ex: IOException) {
                    Logger.e("WebChromeClient Unable to create Image File : %s", ex.message)
                }

                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.absolutePath
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                } else {
                    takePictureIntent = null
                }
            }

            // Holds zero or one extra intents for the chooser.
            val intentArray = takePictureIntent?.let { arrayOf(it) } ?: arrayOf()

            // A single wildcard type is used as is; otherwise the accepted types are passed as MIME types
            if (acceptTypes.size == 1) {
                if (acceptTypes[0].contains("*")) {
                    intent.type = acceptTypes[0]
                    intentBase.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                } else {
                    intent.type = ANY_FILES
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, extractValidMimeTypes(acceptTypes))
                }
            } else {
                intent.type = ANY_FILES
                intent.putExtra(Intent.EXTRA_MIME_TYPES, extractValidMimeTypes(acceptTypes))
            }

            intentBase.putExtra(Intent.EXTRA_INTENT, intent)

            // If the view is detached nothing opens, and the stored callback waits until the next
            // chooser call cancels it.
            linksView?.openGallery(intentBase)

            return true
        }

        /**
         * Maps HTML accept values to MIME types, keeping first-seen order and dropping duplicates.
         * For example, ".pdf, image/png" yields "application/pdf" and "image/png". Plain types are
         * kept only if MimeTypeMap knows an extension for them, and the result may be empty.
         */
        private fun extractValidMimeTypes(acceptTypes: Array<String>): Array<String> {
            val validTypes = ArrayList<String>()

            // A single entry may hold several comma-separated types; split it into separate types
            val typeList: List<String>
            if (acceptTypes.size == 1 && acceptTypes[0].contains(",")) {
                // dropLastWhile removes trailing empty pieces, so "a,b," gives [a, b].
                typeList = acceptTypes[0].split(",".toRegex()).dropLastWhile({ it.isEmpty() })
            } else {
                typeList = acceptTypes.toList()
            }

            val singleton = MimeTypeMap.getSingleton()

            for (type in typeList) {
                // Entries starting with a dot are file extensions, so the dot is removed before
                // the lookup.
                if (type.trim { it <= ' ' }.startsWith(".")) {
                    val extension = type.trim { it <= ' ' }.substring(1)

                    val mimeType = singleton.getMimeTypeFromExtension(extension)
                    if (mimeType != null && !validTypes.contains(mimeType)) {
                        validTypes.add(mimeType)
                    }
                } else if (singleton.getExtensionFromMimeType(type.trim()) != null) {
                    if (!validTypes.contains(type.trim())) {
                        validTypes.add(type.trim())
                    }
                }
            }

            return validTypes.toTypedArray()
        }
    }

    companion object {

        const val INPUT_FILE_REQUEST_CODE = 1

        /**
         * Broad type set on the intent when EXTRA_MIME_TYPES narrows the choice.
         */
        private const val ANY_FILES = "*/*"
    }


}
