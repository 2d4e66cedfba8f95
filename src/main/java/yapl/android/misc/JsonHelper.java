/*
 * Nested org.json trees are converted recursively: toMap and toList pass each element to fromJson,
 * which calls back into them for nested objects and arrays. The result therefore holds no org.json
 * containers at any depth.
 */
package yapl.android.misc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns org.json values into plain maps (in the keys' order) and lists, nested objects and
 * arrays included; JSON null becomes null.
 */
public class JsonHelper {

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object rather than Java null, so without this check the
        // maps and lists would hold it. Every other non-container value is returned as it came.
        return value == JSONObject.NULL ? null : value;
    }
}
