package yapl.android.api;

import yapl.android.Yapl;
import yapl.android.gui.YaplElement;

/**
 * Base of the element commands (yapl.android.api.calls.ui). Scripts call them like the other
 * commands, with the element's id in args[1]; the element is looked up before the command runs.
 * An id that names no element is reported and the command does not run.
 */
public abstract class YAPLUICommandHandler extends YAPLCommandHandler {

    public abstract Object handleCommand(Object[] args, YaplElement element, int cmdEnv);

    @Override
    public Object handleCommand(Object[] args) {
        YaplElement element = args.length > 1 && args[1] != null
                ? Yapl.getInstance().getElementManager().getElement(intCast(args[1]))
                : null;
        if (element == null) {
            logAlert("No element with id " + (args.length > 1 ? args[1] : null));
            return null;
        }
        return handleCommand(args, element, 0);
    }
}
