package yapl.android.managers

import android.content.Intent
import yapl.android.Yapl

/**
 * Receives the result of the Google sign-in screen (request GOOGLE_SIGN_IN_RESULT). The sign-in
 * service is a plain stand-in here that never signs anyone in, so every result is logged as one
 * without an account and nothing is granted.
 */
object GoogleIdentityManager {
    fun onActivityResult(data: Intent?) {
        Yapl.logInfo("Google sign-in returned without an account")
    }
}
