package unnamed;

import java.util.Map;

import org.json.JSONObject;

// A method name with its arguments, which are a Map or a JSONObject when named arguments are read.
public final class MethodCall implements InvocationRequest {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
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
