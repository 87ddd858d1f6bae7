package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** A flag that can be set once. */
public final class AtomicFlag {
    private final AtomicBoolean value;

    public AtomicFlag(boolean initial) {
        this.value = new AtomicBoolean(initial);
    }

    /** Sets the flag; true only for the call that set it. */
    public boolean markOnce() {
        return value.compareAndSet(false, true);
    }
}
