package yapl.android.api;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yapl.android.misc.JsonHelper;
import yapl.android.misc.YaplLogManager;
import yapl.js.jscnative.JSCFunction;

/**
 * Base of the native commands that scripts reach with yapl.call(name, ...). The engine creates
 * the handler of the class yapl.android.api.calls.<name> and calls handleCommand with
 * args[0] = the command name and the script's arguments after it.
 *
 * Argument forms, as the engine converts them: strings, booleans and null as such; a JS
 * function as a JSCFunction; a number as an Integer when whole (a Long when whole and out of the
 * int range), a Double otherwise; a JS object as a Map (LinkedHashMap) and a JS array as a List
 * (ArrayList), their values converted the same way, so callbacks inside them are JSCFunctions.
 * The casts below also read the JSON text form: stringCast turns a Map or List into JSON text,
 * mapCast and arrayCast take either a Map/List or JSON text.
 */
public abstract class YAPLCommandHandler extends YAPLCommandHandlerBase {

    /**
     * The value returned goes back to the script (null as null, a Kotlin Unit as undefined).
     */
    public abstract Object handleCommand(Object[] args);

    public static String stringCast(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            return new JSONObject((Map) value).toString();
        }
        if (value instanceof List) {
            return new JSONArray((List) value).toString();
        }
        return value.toString();
    }

    public static int intCast(Object value) {
        if (value instanceof String) {
            return (int) Double.parseDouble((String) value);
        }
        return ((Number) value).intValue();
    }

    /**
     * Malformed JSON text throws an Error.
     */
    public static Map<String, Object> mapCast(Object value) {
        if (value == null || value instanceof Map) {
            return (Map<String, Object>) value;
        }
        try {
            return JsonHelper.toMap(new JSONObject(stringCast(value)));
        } catch (JSONException e) {
            throw new Error("Not a JSON object: " + value, e);
        }
    }

    /**
     * Malformed JSON text throws an Error.
     */
    public static List<Object> arrayCast(Object value) {
        if (value == null || value instanceof List) {
            return (List<Object>) value;
        }
        try {
            return JsonHelper.toList(new JSONArray(stringCast(value)));
        } catch (JSONException e) {
            throw new Error("Not a JSON array: " + value, e);
        }
    }

    public static JSCFunction functionCast(Object value) {
        return value instanceof JSCFunction ? (JSCFunction) value : null;
    }

    public static void logInfo(String message) {
        YaplLogManager.logInfo(message);
    }

    public static void logWarning(String message) {
        YaplLogManager.logWarning(message);
    }

    public static void logAlert(String message) {
        YaplLogManager.logAlert(message);
    }
}
