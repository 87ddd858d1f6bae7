package unnamed;

import java.util.Map;

import org.json.JSONObject;

// A method name with its arguments; JSON objects and arrays from the codec are read as Maps and Lists.
public final class MethodCall implements InvocationRequest {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = JsonUtil.toValue(arguments);
    }

    public Object argument(String key) {
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : value;
        }
        if (arguments == null) {
            return null;
        }
        throw new ClassCastException();
    }
}
