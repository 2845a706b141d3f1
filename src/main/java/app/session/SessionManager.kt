/*
 * Reads and writes login state through the given Persistence store, with each entry keyed by a
 * class name, and builds header strings and login checks from the stored Session, OffSession and
 * UserData. Every getter queries the store again on each access, so its result follows whatever
 * was last saved or deleted. logout joins its deletions and cleaners with short-circuit &&, so a
 * step that returns false stops every later step and leaves that state in place. The Koin-injected
 * presenter and preferences are resolved only when first used.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Base64
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.FirebaseTokenStore
import br.com.lanlelin.jaya.vagas.datasource.model.Session
import br.com.lanlelin.jaya.vagas.datasource.model.UserData
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RecentSearchesPresenter
import com.google.firebase.messaging.FirebaseMessaging
import crypto.AesGcmCipher
import cache.CacheCleaner
import storage.SessionStorage
import preferences.PreferencesCleaner
import notifications.NotificationCleaner
import org.koin.java.KoinJavaComponent.inject

class SessionManager(
    private val persistence: Persistence,
) {

    private val recentPresenter: RecentSearchesPresenter by inject(RecentSearchesPresenter::class.java)
    private val sharedPreferences: SharedPreferences by inject(SharedPreferences::class.java)

    /**
     * An in-memory flag that is not written to persistence here, so it starts false on every new
     * instance.
     */
    var deviceWasVerified = false

    // Credentials are stored encrypted and decrypted on each access
    val basicAuthorization: String
        get() = with(
            (
                AesGcmCipher.decrypt("GCM::nmnX25ltnXaj9widg71SMlzLd6vpwM42JThc3XRZWtF0Uw==") +
                    ":" +
                    AesGcmCipher.decrypt("GCM::nmnX25ltnXaj93awz/0Q8e3HX6dXZ4oOVX+GruGW")
                ).toByteArray(Charsets.UTF_8)
        ) {
            "Basic " + Base64.encodeToString(this, Base64.NO_WRAP)
        }

    /**
     * Requires both UserData and Session for the logged-in token, else falls back to the
     * off-session token; either branch yields "" when its entry is missing.
     */
    val token: String
        get() {
            return if (isLogged())
                tokenAuthorization
            else
                offTokenAuthorization
        }

    /**
     * Returns "" instead of null when no Session is stored, which is what restartSessionIfNeeded
     * tests for.
     */
    val tokenAuthorization: String
        get() {
            persistence.retrieve(
                Session::class.java.name,
                Session::class.java
            )?.let {
                return it.token()
            } ?: return ""
        }

    val offTokenAuthorization: String
        get() {
            persistence.retrieve(
                Session.OffSession::class.java.name,
                Session.OffSession::class.java
            )?.let {
                return it.token()
            } ?: return ""
        }

    /**
     * An empty list when no user is stored lets callers append the result to their parameters
     * without a null check.
     */
    val userTokenAuthorizationAsParam: List<Pair<String, String>>
        get() {
            persistence.retrieve(
                UserData::class.java.name,
                UserData::class.java
            )?.let { userData ->
                return listOf(Pair("token_mobile", userData.rawToken()))
            } ?: return emptyList()
        }

    /**
     * Uses the same UserData.token as userTokenAuthorization, only with a different prefix; it is
     * "" without a stored user.
     */
    val userTokenAuthBearer: String
        get() = persistence.retrieve(
            UserData::class.java.name,
            UserData::class.java
        )?.let { userData ->
            "Bearer " + userData.token
        } ?: ""

    val userTokenAuthorization: String
        get() = persistence.retrieve(
            UserData::class.java.name,
            UserData::class.java
        )?.let { userData ->
            "Token token=" + userData.token
        } ?: ""

    val user: UserData?
        get() = persistence.retrieve(
            UserData::class.java.name,
            UserData::class.java
        )

    /**
     * Checks only that a Session entry exists, not what its token holds.
     */
    fun isValidToken() =
        persistence.retrieve(Session::class.java.name, Session::class.java) != null

    /**
     * Both entries are needed, so a Session left without UserData counts as logged out.
     */
    fun isLogged() =
        persistence.retrieve(
            UserData::class.java.name,
            UserData::class.java
        ) != null &&
                persistence.retrieve(Session::class.java.name, Session::class.java) != null

    /**
     * With no stored user the receiver is null, and a null name never equals a non-null username,
     * so the result is false.
     */
    fun isAuthenticatedUser(username: String) =
        user?.name.equals(username, true)

    /**
     * Does nothing when no user is stored.
     */
    fun updateUserPicture(newPictureUrl: String) {
        val user: UserData? = persistence.retrieve(
            UserData::class.java.name,
            UserData::class.java
        )
        user?.let {
            it.picture = newPictureUrl
            // Writes the changed object back under the same key, so later retrievals return the
            // new picture.
            persistence.save(UserData::class.java.name, it)
        }
    }

    // Each step runs only if the previous one succeeded
    fun logout(context: Context) = isLogged() &&
            persistence.delete(UserData::class.java.name) &&
            persistence.delete("termAccept") &&
            CacheCleaner.clear(context) &&
            SessionStorage.clear(context) &&
            PreferencesCleaner.clear(context) &&
            NotificationCleaner.clearAllNotifications(context) &&
            persistence.delete(Session::class.java.name) &&
            removeRecentSearchesAndRegisteredToken(context) &&
            deleteFirebaseTokenId()

    /**
     * For example, a stored user whose Session was deleted gives an empty token, so this returns
     * true.
     */
    fun restartSessionIfNeeded(): Boolean = tokenAuthorization.isEmpty() || user == null

    /**
     * Posts the deletion to the main looper and returns true at once, so the result never reflects
     * whether the deletion ran or succeeded.
     */
    private fun deleteFirebaseTokenId(): Boolean {
        Handler(Looper.getMainLooper()).post {
            FirebaseMessaging.getInstance().deleteToken()
        }
        return true
    }

    /**
     * Always returns true, so it never stops the logout chain before the Firebase token step.
     */
    private fun removeRecentSearchesAndRegisteredToken(context: Context): Boolean {
        recentPresenter.resetRecentsSearchs()
        val firebaseTokenStore = FirebaseTokenStore(context)
        firebaseTokenStore.removeFrmToken()
        return true
    }
}
