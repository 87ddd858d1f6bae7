package unnamed;

/** A coroutine resumed in place that saved the thread context; clearThreadContext says whether to restore it. */
public interface UndispatchedHandle {
    boolean clearThreadContext();
}
