/*
 * Walks nested maps and lists depth-first and reports each leaf value to a VisitCallback, along
 * with the map and key or the list and index that hold it. Nested maps and lists are never
 * reported themselves, only their contents; a null value is reported as a leaf.
 */
package yapl.android.misc;

import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public interface VisitCallback {
        void onItemFound(Object item, Object key, Map parentMap);
        void onItemFound(Object item, List parentList, int index);
    }

    public static void visitMap(Map map, VisitCallback callback) {
        if (map != null) {
            for (Object key : map.keySet()) {
                Object item = map.get(key);
                if (item instanceof Map) {
                    visitMap((Map) item, callback);
                } else if (item instanceof List) {
                    visitList((List) item, callback);
                } else {
                    callback.onItemFound(item, key, map);
                }
            }
        }
    }

    public static void visitList(List list, VisitCallback callback) {
        if (list != null) {
            int index = 0;
            for (Object item : list) {
                if (item instanceof Map) {
                    visitMap((Map) item, callback);
                } else if (item instanceof List) {
                    visitList((List) item, callback);
                } else {
                    // index counts every element, containers included, so in [a, [b], c] the item
                    // c is reported at index 2 and b at index 0 of its inner list.
                    callback.onItemFound(item, list, index);
                }
                index++;
            }
        }

    }


}
