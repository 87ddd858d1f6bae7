/*
 * Converts between org.json trees and plain Java maps and lists. toMap and toValue call each other
 * to unwrap nested objects and arrays to any depth, while toJson goes the other way through
 * JsonConverter.wrap.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Converts between JSON text or objects and plain maps and lists. */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static Map toMap(JSONObject object) throws JSONException {
        // LinkedHashMap keeps the keys in the order the JSONObject iterator yields them.
        Map map = new LinkedHashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    public static String toJson(Map map) {
        // A null map wraps to JSONObject.NULL and so yields the text "null".
        return JsonConverter.wrap(map).toString();
    }

    /** JSON objects and arrays, at any depth, as Maps and Lists; JSONObject.NULL as null. */
    public static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            try {
                return toMap((JSONObject) value);
            } catch (JSONException e) {
                // toMap's checked JSONException comes back unchecked, so toValue needs no throws
                // clause.
                throw new IllegalArgumentException(e);
            }
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                // opt returns the raw element, and the recursive call unwraps nested objects and
                // arrays inside it.
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
