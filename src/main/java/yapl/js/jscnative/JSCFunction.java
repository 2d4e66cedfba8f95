package yapl.js.jscnative;

import org.mozilla.javascript.Function;

/**
 * A JS function handed to native code. Call it with Yapl.callJSFunction / Yapl.js_call, which
 * run it through the JSEngine that created it.
 */
public class JSCFunction {
    private final Function function;

    public JSCFunction(Function function) {
        this.function = function;
    }

    public Function getFunction() {
        return function;
    }
}
