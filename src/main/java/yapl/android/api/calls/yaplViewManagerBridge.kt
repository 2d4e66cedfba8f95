/*
 * Scripts' access to ViewManager and to the screens it keeps: setTitleModel(model) themes every
 * toolbar; setViewModel(viewID, model) and invokeViewMethod(viewID, methodName, args) reach the
 * screen with that unique id (the id each screen's onCreate callback receives). The sub-command
 * is arguments[1].
 */
package yapl.android.api.calls

import yapl.android.api.YAPLCommandHandler
import yapl.android.managers.ViewManager
import yapl.android.navigation.views.BaseViewController

class yaplViewManagerBridge : YAPLCommandHandler() {

    override val minArgumentCount = 3

    override fun handleCommand(arguments: Array<Any?>): Any? {
        val command: String = arguments[1] as? String ?: ""

        if ("setTitleModel" == command) {
            ViewManager.getInstance().setTitleModel(mapCast(arguments[2]) ?: HashMap<String, Any?>())
            return true
        }

        if ("setViewModel" == command) {
            val viewController = findView(arguments[2]) ?: return false
            return viewController.setViewModel(mapCast(arguments.getOrNull(3)) ?: HashMap<String, Any?>())
        }

        if ("invokeViewMethod" == command) {
            val viewController = findView(arguments[2]) ?: return false
            val methodName = stringCast(arguments.getOrNull(3)) ?: ""
            return viewController.invokeViewMethod(methodName, mapCast(arguments.getOrNull(4)) ?: HashMap<String, Any?>())
        }

        logAlert("yaplViewManagerBridge: invalid command $command")
        return false
    }

    private fun findView(viewId: Any?): BaseViewController? {
        val viewController = if (viewId == null) null else ViewManager.getInstance().getView(intCast(viewId))
        if (viewController == null) {
            logAlert("yaplViewManagerBridge: no view with id $viewId")
        }
        return viewController
    }
}
