/*
 * Every log method here and the script entry point log funnel into add. add masks a deep copy of
 * the parameters, builds an Entry, appends it unless it is insecure, then echoes its toString line
 * at a priority chosen by level. A syncer reads with getEntries and trims with
 * clearEntries(count). New entries go to the end, so ones logged between those calls sit behind
 * the ones read and survive a trim by that read's size. All access to the shared static lists
 * happens under the class lock.
 */
package yapl.android.misc;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's log. Every entry is echoed to android.util.Log and kept in memory, oldest first, until
 * a log syncer takes a packet of them (getEntries) and drops what it sent (clearEntries).
 * Values under a sensitive key (setSensitiveKeys, compared without case) are masked before an
 * entry is kept or echoed. Entries marked insecure are only echoed, never kept for sending.
 */
public class YaplLogManager {
    public static final String TAG = "Yapl";
    public static final String MASK = "<REDACTED>";

    /**
     * HMMM echoes at the same warn priority as WARNING; the two differ only in the level kept in
     * the entry.
     */
    public enum Level { INFO, HMMM, WARNING, ALERT }

    public static class Entry {
        public final long time;
        public final Level level;
        public final String message;
        public final Map<String, Object> parameters;
        public final List<String> attributes;
        public final List<String> stack;

        Entry(Level level, String message, Map<String, Object> parameters, List<String> attributes, List<String> stack) {
            this.time = System.currentTimeMillis();
            this.level = level;
            this.message = message;
            this.parameters = parameters;
            this.attributes = attributes;
            this.stack = stack;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            // A failure while filling stops at that key, and the keys put so far are still
            // returned.
            try {
                json.put("time", time);
                json.put("level", level.name().toLowerCase());
                json.put("message", message);
                if (parameters != null) json.put("parameters", JSONObject.wrap(parameters));
                if (attributes != null) json.put("attributes", new JSONArray(attributes));
                if (stack != null) json.put("stack", new JSONArray(stack));
            } catch (Exception ignore) {}
            return json;
        }

        @Override
        public String toString() {
            // For example, an alert "x" with parameters {a=1} echoes as [ALERT] x {"a":1}.
            return "[" + level + "] " + message + (parameters == null ? "" : " " + JSONObject.wrap(parameters));
        }
    }

    /**
     * Oldest first. Only add appends, and only the clearEntries methods remove.
     */
    private static final List<Entry> entries = new ArrayList<>();
    /**
     * Held lower-cased so maskContainers needs one toLowerCase on its side. When empty, the
     * masking walk is skipped.
     */
    private static List<String> sensitiveKeys = new ArrayList<>();

    public static void logInfo(String message) { add(Level.INFO, message, null, null, null, false); }
    public static void logInfo(String message, Map<String, Object> parameterMap) { add(Level.INFO, message, parameterMap, null, null, false); }
    public static void logInfo(String message, Map<String, Object> parameterMap, List<String> attributes) { add(Level.INFO, message, parameterMap, attributes, null, false); }

    public static void logHmmm(String message) { add(Level.HMMM, message, null, null, null, false); }
    public static void logHmmm(String message, Map<String, Object> parameterMap) { add(Level.HMMM, message, parameterMap, null, null, false); }
    public static void logHmmm(String message, Map<String, Object> parameterMap, List<String> attributes) { add(Level.HMMM, message, parameterMap, attributes, null, false); }

    public static void logWarning(String message) { add(Level.WARNING, message, null, null, null, false); }
    public static void logWarning(String message, Map<String, Object> parameterMap) { add(Level.WARNING, message, parameterMap, null, null, false); }
    public static void logWarning(String message, Map<String, Object> parameterMap, List<String> attributes) { add(Level.WARNING, message, parameterMap, attributes, null, false); }

    public static void logAlert(String message) { add(Level.ALERT, message, null, null, null, false); }
    public static void logAlert(String message, Map<String, Object> parameterMap) { add(Level.ALERT, message, parameterMap, null, null, false); }
    public static void logAlert(String message, Map<String, Object> parameterMap, List<String> attributes) { add(Level.ALERT, message, parameterMap, attributes, null, false); }

    /**
     * A log entry from script: "file:function" and the script's message map, with its stack.
     * When the script sent a plain string, the map holds it under "value" and it is logged as text.
     */
    public static void log(String file, String functionName, Map<String, ?> message, List<String> stack, boolean fromScript, boolean insecure) {
        String text = file + ":" + functionName;
        Map<String, Object> parameters = message == null ? null : new LinkedHashMap<>(message);
        // For example, file "a.js", function "f" and {value: "hi"} give the text "a.js:f hi" with
        // no parameters. A map with other keys, or a non-string value, stays as parameters.
        if (parameters != null && parameters.size() == 1 && parameters.get("value") instanceof String) {
            text += " " + parameters.get("value");
            parameters = null;
        }
        // Script entries are always INFO and carry the script's stack but no attributes. They are
        // the only entries that can be insecure.
        add(Level.INFO, text, parameters, null, stack, insecure);
    }

    public static synchronized void setSensitiveKeys(List<String> keys) {
        // A null argument leaves the list empty, which turns masking off.
        sensitiveKeys = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) sensitiveKeys.add(key.toLowerCase());
        }
    }

    /**
     * A copy of the kept entries, oldest first.
     */
    public static synchronized List<Entry> getEntries() {
        // A copy, so the caller can send it while add keeps appending to the live list.
        return new ArrayList<>(entries);
    }

    /**
     * Drops the count oldest entries, for example the ones a packet has just sent.
     */
    public static synchronized void clearEntries(int count) {
        // For example, with 5 kept entries, count 3 leaves the two newest and count 9 empties the
        // list.
        entries.subList(0, Math.min(count, entries.size())).clear();
    }

    public static synchronized void clearEntries() {
        entries.clear();
    }

    private static synchronized void add(Level level, String message, Map<String, ?> parameterMap, List<String> attributes, List<String> stack, boolean insecure) {
        // Masking happens before the insecure check, so the echoed line of an insecure entry is
        // masked too.
        Map<String, Object> parameters = parameterMap == null ? null : mask(parameterMap);
        Entry entry = new Entry(level, message, parameters, attributes, stack);
        if (!insecure) {
            entries.add(entry);
        }
        String line = entry.toString();
        switch (level) {
            case INFO: Log.i(TAG, line); break;
            case HMMM: Log.w(TAG, line); break;
            case WARNING: Log.w(TAG, line); break;
            case ALERT: Log.e(TAG, line); break;
        }
    }

    /**
     * A deep copy of the map in which every value under a sensitive key is masked.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> mask(Map<String, ?> parameterMap) {
        // deepCopy rebuilds only maps and lists. Other values, arrays and org.json objects
        // included, are shared with the caller, and maskContainers does not look inside them.
        Map<String, Object> copy = (Map<String, Object>) deepCopy(parameterMap);
        if (sensitiveKeys.isEmpty()) {
            return copy;
        }
        maskContainers(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static void maskContainers(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) value;
            for (Map.Entry<Object, Object> item : map.entrySet()) {
                // Keys match by their toString, lower-cased, so "Password" matches a key set as
                // "password". A null key is never masked.
                if (item.getKey() != null && sensitiveKeys.contains(item.getKey().toString().toLowerCase())) {
                    // The whole value is replaced, so a map or list under a sensitive key is not
                    // walked further.
                    item.setValue(MASK);
                } else {
                    maskContainers(item.getValue());
                }
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) maskContainers(item);
        }
    }

    private static Object deepCopy(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> item : ((Map<?, ?>) value).entrySet()) {
                copy.put(item.getKey(), deepCopy(item.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(deepCopy(item));
            return copy;
        }
        return value;
    }
}
