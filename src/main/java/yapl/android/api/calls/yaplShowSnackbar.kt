/*
 * Shows a snackbar through the SnackbarQueue held by the activity's service locator. The message,
 * button label, button callback and timeout callback come from argument slots 1 to 4. It returns
 * false without showing anything in three cases: ReactNativeManager reports it is booted, Yapl has
 * no current activity, or no queue is registered. It returns true once the wrapper is handed to
 * the queue.
 */
package yapl.android.api.calls

import org.me.mobiexpensifyg.ReactNativeManager
import yapl.android.Yapl
import yapl.android.YaplActivityBase
import yapl.android.api.YAPLCommandHandler
import yapl.android.misc.ServiceLocator
import yapl.android.misc.SnackbarQueue
import yapl.android.misc.SnackbarWrapper

class yaplShowSnackbar : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any?>): Any? {
        val message = stringCast(arguments[1])
        val buttonText = stringCast(arguments[2])
        val buttonCallback = functionCast(arguments[3])
        val onTimeoutCallback = functionCast(arguments[4])

        if (ReactNativeManager.isBooted()) {
            Yapl.logInfo("NewDot is opened. Skipping Snackbar")
            return false
        }

        if (Yapl.getActivity() == null) {
            Yapl.logInfo("Not displaying snackbar since we don't have a valid activity")
            return false
        }

        try {
            val serviceLocator = YaplActivityBase.getServiceLocator()
            // The queue is registered under its first interface's name, or its own name if it has none
            val interfaces = SnackbarQueue::class.java.interfaces
            val interfaceName = if (interfaces != null && interfaces.isNotEmpty()) interfaces.first().simpleName else ""
            val key = if (interfaceName.isBlank()) SnackbarQueue::class.java.simpleName else interfaceName
            // The cast yields null both when the key is missing and when the entry is some other
            // type, and either case becomes NoServiceRegisteredException, caught below so the call
            // returns false.
            val snackbarQueue = serviceLocator.registry[key] as? SnackbarQueue
                ?: throw serviceLocator.NoServiceRegisteredException(key)
            // All four arguments must be non-null here; a null one throws out of handleCommand
            // instead of returning false.
            snackbarQueue.show(
                SnackbarWrapper(
                    message!!,
                    buttonText!!,
                    buttonCallback!!,
                    onTimeoutCallback!!
                )
            )
        } catch (e: ServiceLocator.NoServiceRegisteredException) {
            Yapl.logInfo("Not displaying snackbar since we don't have a valid SnackbarQueue")
            return false
        }

        return true
    }
}
