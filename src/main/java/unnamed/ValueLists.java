package unnamed;

import java.util.ArrayList;

public abstract class ValueLists {
    // Holds a single value as-is and switches to a list once a second value arrives.
    public static final Object append(Object obj, Object value) {
        if (obj == null) {
            return value;
        }

        if (obj instanceof ArrayList) {
            ((ArrayList<Object>) obj).add(value);
            return obj;
        }

        ArrayList<Object> list = new ArrayList<>(4);
        list.add(obj);
        list.add(value);

        return list;
    }
}
