package yapl.android.misc

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayDeque
import yapl.android.Yapl

/**
 * Shows the scripts' snackbars on the active activity one at a time: a snackbar asked for while
 * another is showing waits until that one is gone. The button calls the snackbar's button
 * callback; a snackbar that times out calls its time-out callback.
 */
class SnackbarQueue {
    private val waiting = ArrayDeque<SnackbarWrapper>()
    private var current: SnackbarWrapper? = null

    fun show(snackbar: SnackbarWrapper) {
        waiting.add(snackbar)
        if (current == null) {
            showNext()
        }
    }

    private fun showNext() {
        val next = waiting.poll()
        current = next
        if (next == null) {
            return
        }
        val root = Yapl.getActivity()?.findViewById<View>(android.R.id.content)
        if (root == null) {
            Yapl.logInfo("Dropping a snackbar since there is no activity to show it on")
            showNext()
            return
        }
        Snackbar.make(root, next.message, Snackbar.LENGTH_LONG)
            .setAction(next.buttonText) { Yapl.callJSFunction(next.buttonCallback) }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT) {
                        Yapl.callJSFunction(next.onTimeoutCallback)
                    }
                    showNext()
                }
            })
            .show()
    }
}
