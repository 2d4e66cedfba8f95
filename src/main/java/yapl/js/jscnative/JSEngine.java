/*
 * Runs scripts and calls script functions in one Rhino scope that the constructor builds, and
 * converts values in three directions. toJava turns script values into Java values for command
 * handlers. toJS turns Java values into script values, for handler results and for run's
 * arguments. toJSCValue turns results into JSCValue text. evaluate and run are synchronized on the
 * engine, and each enters a context from the shared factory and exits it in finally. callNative
 * runs inside whichever context is active when a script calls the global function, and handlers
 * are found by reflection and then cached.
 */
package yapl.js.jscnative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import kotlin.Unit;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.misc.YaplLogManager;

/**
 * The app's JS engine, on Rhino: one global scope for every script, used by one thread at a
 * time.
 *
 * Scripts reach the native commands through the global function yaplNativeCall(name, ...),
 * which app/yapl/Yapl.js wraps as yapl.call. The command's handler is an instance of the class
 * yapl.android.api.calls.<name> (or yapl.android.api.calls.ui.<name>), made once per name. It
 * gets args[0] = name and the script's arguments after it, converted as YAPLCommandHandler
 * describes; what it returns goes back to the script (Map and JSONObject as objects, List and
 * JSONArray as arrays, a JSCFunction as its function, null as null, nothing as undefined).
 */
public class JSEngine {
    /**
     * Installed in the global scope by the constructor; scripts pass the command name as its first
     * argument.
     */
    private static final String NATIVE_CALL_FUNCTION = "yaplNativeCall";
    /**
     * Searched in this order, so a class in calls wins over one of the same name in calls.ui.
     */
    private static final String[] HANDLER_PACKAGES = {"yapl.android.api.calls.", "yapl.android.api.calls.ui."};

    /**
     * Every enterContext below goes through this factory, so every context gets these settings.
     */
    private static final ContextFactory contextFactory = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            // Interpreted, so that JS errors carry the script's stack
            cx.setOptimizationLevel(-1);
            // Scripts are parsed at Rhino's ES6 language level.
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    /**
     * Used by every evaluate and run, and by every object and array that toJS makes, so all values
     * share one set of standard prototypes.
     */
    private final ScriptableObject scope;
    /**
     * Filled by getHandler; misses are not stored, so an unknown name is looked up by reflection
     * again on each call.
     */
    private final Map<String, YAPLCommandHandler> handlers = new HashMap<>();

    public JSEngine() {
        // initStandardObjects needs a context entered on this thread.
        Context cx = contextFactory.enterContext();
        try {
            scope = cx.initStandardObjects();
            // The arity only sets the function's length; callNative still receives every argument
            // passed.
            ScriptableObject.putProperty(scope, NATIVE_CALL_FUNCTION,
                    new LambdaFunction(scope, NATIVE_CALL_FUNCTION, 1, this::callNative));
        } finally {
            // Exiting in finally means a failed setup leaves no context entered on this thread.
            Context.exit();
        }
    }

    /**
     * Line numbers in errors count from 1 at the start of text.
     */
    public synchronized JSCValue evaluate(String text, String filename) throws JSCException {
        Context cx = contextFactory.enterContext();
        try {
            return toJSCValue(cx, cx.evaluateString(scope, text, filename, 1, null));
        } catch (RhinoException e) {
            throw new JSCException(e);
        } finally {
            Context.exit();
        }
    }

    public synchronized JSCValue run(JSCFunction fn, Object[] args) throws JSCException {
        Context cx = contextFactory.enterContext();
        try {
            // A null args array is run as a call with no arguments.
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = toJS(cx, args[i]);
            }
            // The global scope serves as both the scope and this.
            return toJSCValue(cx, fn.getFunction().call(cx, scope, scope, jsArgs));
        } catch (RhinoException e) {
            throw new JSCException(e);
        } finally {
            Context.exit();
        }
    }

    private Object callNative(Context cx, Scriptable callScope, Scriptable thisObj, Object[] jsArgs) {
        // With no arguments the name is empty, which matches no class and is refused as unknown.
        String name = jsArgs.length > 0 ? Context.toString(jsArgs[0]) : "";
        YAPLCommandHandler handler = getHandler(name);
        if (handler == null) {
            YaplLogManager.logAlert("Unknown native command: " + name);
            // The script gets undefined and goes on; nothing is thrown into it.
            return Undefined.instance;
        }

        // Math.max keeps slot 0 for the name even when jsArgs is empty. For example,
        // yaplNativeCall('x', 1, 'a') gives args ["x", 1, "a"].
        Object[] args = new Object[Math.max(jsArgs.length, 1)];
        args[0] = name;
        for (int i = 1; i < jsArgs.length; i++) {
            args[i] = toJava(jsArgs[i]);
        }
        // The count includes the name, so a handler whose minimum is 2 needs at least one script
        // argument.
        if (args.length < handler.getMinArgumentCount()) {
            YaplLogManager.logAlert("Refused the native command " + name + ": " + args.length
                    + " arguments given, at least " + handler.getMinArgumentCount() + " needed");
            return Undefined.instance;
        }
        return toJS(cx, handler.handleCommand(args));
    }

    private YAPLCommandHandler getHandler(String name) {
        // A cached handler is reused, so its state lasts across calls.
        YAPLCommandHandler handler = handlers.get(name);
        if (handler != null) {
            return handler;
        }
        for (String handlerPackage : HANDLER_PACKAGES) {
            Class<?> handlerClass;
            try {
                handlerClass = Class.forName(handlerPackage + name);
            } catch (ClassNotFoundException e) {
                // The class is missing from this package, so the next package is tried.
                continue;
            }
            try {
                // Needs an accessible no-argument constructor; a class that is not a
                // YAPLCommandHandler fails the cast with a ClassCastException, which is not
                // caught.
                handler = (YAPLCommandHandler) handlerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A failed creation is not cached and throws into the script's call.
                throw new RuntimeException("Cannot create the handler of " + name, e);
            }
            handlers.put(name, handler);
            return handler;
        }
        return null;
    }

    /**
     * A script's value as handlers get it (see YAPLCommandHandler).
     */
    private static Object toJava(Object value) {
        // NOT_FOUND is what Rhino's get returns for an absent property, for example an array hole;
        // it becomes null like undefined.
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        // Rhino may hold strings as a ConsString; toString flattens it into a String.
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // Whole numbers become the narrowest fitting type: 3.0 gives Integer 3, 3e9 gives Long
            // 3000000000, and 2.5 stays Double. NaN fails the rint test and Infinity fails the
            // range test, so both stay Double.
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return (int) number;
            }
            if (number == Math.rint(number) && number >= Long.MIN_VALUE && number <= Long.MAX_VALUE) {
                return (long) number;
            }
            return number;
        }
        // A Java object that was handed to the script comes back as the same object.
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        // Checked before Scriptable, because functions are Scriptable too and would otherwise
        // become maps of their properties.
        if (value instanceof Function) {
            return new JSCFunction((Function) value);
        }
        // Arrays are also Scriptable, so they need this check before the generic object branch.
        if (value instanceof NativeArray) {
            NativeArray array = (NativeArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.getLength(); i++) {
                list.add(toJava(array.get(i, array)));
            }
            return list;
        }
        // For other objects, each id from getIds becomes a string key in getIds order, so {1:'a',
        // b:2} becomes {"1":"a","b":2}.
        if (value instanceof Scriptable) {
            Scriptable object = (Scriptable) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Object id : object.getIds()) {
                Object property = id instanceof Integer ? object.get((Integer) id, object) : object.get(id.toString(), object);
                map.put(id.toString(), toJava(property));
            }
            return map;
        }
        // Any other value passes through unchanged.
        return value;
    }

    /**
     * A native value as a script gets it.
     */
    private Object toJS(Context cx, Object value) {
        // JSONObject.NULL inside a JSON value also becomes the script's null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // A Kotlin handler with no result returns Unit.
        if (value == Unit.INSTANCE) {
            return Undefined.instance;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // All numbers reach the script as doubles, so Integer 42 becomes 42.0.
            return ((Number) value).doubleValue();
        }
        // Hands back the script's own function, so a function passed out and back stays the same
        // object.
        if (value instanceof JSCFunction) {
            return ((JSCFunction) value).getFunction();
        }
        // Keys go through String.valueOf, so a null key becomes "null"; values are converted
        // recursively.
        if (value instanceof Map) {
            Scriptable object = cx.newObject(scope);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                ScriptableObject.putProperty(object, String.valueOf(entry.getKey()), toJS(cx, entry.getValue()));
            }
            return object;
        }
        // Any Collection, sets included, becomes an array in iteration order.
        if (value instanceof Collection) {
            List<Object> elements = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                elements.add(toJS(cx, element));
            }
            return cx.newArray(scope, elements.toArray());
        }
        // JSONObject is not a Map, so it needs its own branch; a JSONObject.NULL value becomes
        // null through the recursive toJS.
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Scriptable object = cx.newObject(scope);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ScriptableObject.putProperty(object, key, toJS(cx, json.opt(key)));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            Object[] elements = new Object[json.length()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = toJS(cx, json.opt(i));
            }
            return cx.newArray(scope, elements);
        }
        // Other objects are wrapped so scripts can call their methods; toJava's Wrapper branch
        // unwraps them again.
        return Context.javaToJS(value, scope);
    }

    /**
     * The raw text of a script's value: objects and arrays as JSON, the rest as JS prints them.
     */
    private JSCValue toJSCValue(Context cx, Object value) {
        // The five flags mark, in order, undefined, null, boolean, number and string, as the cases
        // below set them; objects, arrays and functions set none.
        if (value == null) {
            return new JSCValue("null", false, true, false, false, false);
        }
        if (value instanceof Undefined) {
            return new JSCValue("undefined", true, false, false, false, false);
        }
        if (value instanceof Boolean) {
            return new JSCValue(value.toString(), false, false, true, false, false);
        }
        if (value instanceof Number) {
            // Uses JS number formatting, so 3.0 gives "3".
            return new JSCValue(Context.toString(value), false, false, false, true, false);
        }
        if (value instanceof CharSequence) {
            return new JSCValue(value.toString(), false, false, false, false, true);
        }
        // Functions are left out because JSON.stringify turns them into undefined.
        if (value instanceof Scriptable && !(value instanceof Function)) {
            Object json = NativeJSON.stringify(cx, scope, value, null, null);
            // stringify can give undefined, for example when toJSON returns undefined; the code
            // then falls through to plain string conversion.
            if (json instanceof CharSequence) {
                return new JSCValue(json.toString(), false, false, false, false, false);
            }
        }
        return new JSCValue(Context.toString(value), false, false, false, false, false);
    }
}
