package unnamed;

import java.io.IOException;
import java.io.Writer;

/** An action on one value, chosen by `kind`; kind 19 writes each line to `target` with a line break. */
public final class IndexedAction implements ValueTransform {
    public final Object target;
    public final int kind;

    public IndexedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 19:
                try {
                    ((Writer) target).append((String) value).append('\n');
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return null;
            default:
                throw new IllegalStateException("Unknown action kind " + kind);
        }
    }
}
