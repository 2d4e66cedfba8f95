package yapl.android.managers

import android.content.Intent

/**
 * Claims the intent that returns from the Apple sign-in page. The sign-in service is a plain
 * stand-in here that never signs anyone in and never returns, so no intent is claimed and the
 * activity handles it as usual.
 */
class AppleIdentityManager private constructor() {

    fun handleIntent(intent: Intent?): Boolean {
        return false
    }

    companion object {
        private val instance = AppleIdentityManager()

        fun getInstance(): AppleIdentityManager = instance
    }
}
