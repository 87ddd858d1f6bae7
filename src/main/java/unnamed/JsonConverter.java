/*
 * Recursively turns a Java value into an org.json value. JSON types, strings, numbers and booleans
 * pass through as they are, and characters become one-letter strings. Maps become objects and
 * collections and arrays become arrays, each element wrapped again. Anything else ends as its
 * toString text.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Turns maps, collections and arrays into JSON values; null becomes JSONObject.NULL.
public final class JsonConverter {
    public static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONArray || value instanceof JSONObject || value == JSONObject.NULL
                || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys go through String.valueOf, so a null key becomes "null" and keys 1 and
                    // "1" collide, with the entry iterated later winning.
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return object;
            }
            // The array is created before the type checks and is simply dropped when the value is
            // neither a collection nor an array.
            JSONArray array = new JSONArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    array.put(wrap(item));
                }
                return array;
            }
            // Array.get boxes primitive elements, so an int[] {1, 2} becomes [1,2].
            if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(wrap(Array.get(value, i)));
                }
                return array;
            }
        } catch (JSONException e) {
            // A JSONException from put comes back out as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // Any other object, such as an enum constant, falls back to its toString text.
        return value.toString();
    }
}
