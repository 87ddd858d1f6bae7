package unnamed;

import java.util.ArrayList;

public abstract class ValueLists {
    // Holds a single value as-is and switches to a list once a second value arrives.
    public static final Object append(Object current, Object value) {
        if (current == null) {
            return value;
        }

        if (current instanceof ArrayList) {
            ((ArrayList<Object>) current).add(value);
            return current;
        }

        ArrayList<Object> list = new ArrayList<>(4);
        list.add(current);
        list.add(value);

        return list;
    }
}
