/*
 * Keeps extension values in a map by field number, with one shared EMPTY set that is marked
 * immutable when the class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A message's extension values by field number. */
public final class ExtensionSet implements Cloneable {
    public static final ExtensionSet EMPTY = new ExtensionSet();

    static {
        EMPTY.makeImmutable();
    }

    public final Map fields = new HashMap();
    public boolean immutable;

    public void makeImmutable() {
        immutable = true;
    }

    @Override
    public ExtensionSet clone() {
        // The copy always starts mutable, even when this set is immutable, and it holds the same
        // value objects.
        ExtensionSet copy = new ExtensionSet();
        copy.fields.putAll(fields);
        return copy;
    }
}
