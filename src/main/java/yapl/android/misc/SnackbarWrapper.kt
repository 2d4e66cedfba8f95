package yapl.android.misc

import yapl.js.jscnative.JSCFunction

/**
 * One snackbar that a script asked for: its text, its button's text, the callback of the button
 * and the callback called when it goes away by itself.
 */
class SnackbarWrapper(
    val message: String,
    val buttonText: String,
    val buttonCallback: JSCFunction,
    val onTimeoutCallback: JSCFunction
)
