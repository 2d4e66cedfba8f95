package yapl.js.jscnative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptStackElement;

/**
 * A JS error thrown while the engine evaluated a script or ran a function: its message, its JS
 * stack (innermost frame first) and the line it was thrown at.
 */
public class JSCException extends Exception {
    private static final String VENDOR_SCRIPTS = "app/vendor/";

    private final String jsStackTrace;
    private final int lineNumber;
    private final ScriptStackElement[] jsStack;

    public JSCException(RhinoException e) {
        super(e.details(), e);
        this.jsStack = e.getScriptStack();
        this.jsStackTrace = e.getScriptStackTrace();
        this.lineNumber = e.lineNumber();
    }

    public String getJSStackTrace() {
        return jsStackTrace;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * The innermost frame of the app's own scripts that runs in a named function (the library
     * scripts under app/vendor/ are skipped); null when there is none.
     */
    public String getLastMeaningfulFunctionNameFromStackTrace() {
        for (ScriptStackElement element : jsStack) {
            if (element.functionName != null && (element.fileName == null || !element.fileName.startsWith(VENDOR_SCRIPTS))) {
                return element.functionName;
            }
        }
        return null;
    }

    /**
     * Puts the JS frames on top of this exception's Java stack trace, so a report of it shows
     * where in the scripts it was thrown.
     */
    public void extendNativeStackTraceWithTheJavascriptOne() {
        List<StackTraceElement> trace = new ArrayList<>();
        for (ScriptStackElement element : jsStack) {
            String functionName = element.functionName != null ? element.functionName : "<anonymous>";
            trace.add(new StackTraceElement("javascript", functionName, element.fileName, element.lineNumber));
        }
        trace.addAll(Arrays.asList(getStackTrace()));
        setStackTrace(trace.toArray(new StackTraceElement[0]));
    }
}
