/*
 * The app's framework script: defines the global `yapl`.
 *
 * yapl.init(main) starts the app by running its main function.
 * yapl.call(name, arg1, ...) runs the native command `name` (the handler class
 * yapl.android.api.calls.<name>, or yapl.android.api.calls.ui.<name>) with the given arguments,
 * and returns what the command returns. It goes through yaplNativeCall, which the native JS
 * engine defines.
 */
var yapl = {
    init: function (main) {
        main();
    },

    call: function (name) {
        return yaplNativeCall.apply(null, arguments);
    }
};
