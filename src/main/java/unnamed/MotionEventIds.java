package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out the ids of tracked motion events. */
public final class MotionEventIds {
    public static final AtomicLong counter = new AtomicLong();

    private MotionEventIds() {}
}
