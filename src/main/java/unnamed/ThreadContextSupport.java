package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

/** Installs a coroutine's thread-context element on the running thread and restores the old value. */
public final class ThreadContextSupport {
    public static final NamedMarker NO_THREAD_ELEMENTS = new NamedMarker("NO_THREAD_ELEMENTS", 5);

    private ThreadContextSupport() {}

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        if (countOrElement instanceof ThreadContextElement) {
            return ((ThreadContextElement) countOrElement).updateThreadContext(context);
        }
        return NO_THREAD_ELEMENTS;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldValue) {
        if (oldValue == NO_THREAD_ELEMENTS) {
            return;
        }
        // The context's thread-context element is the one that updateThreadContext installed.
        Object element = context.fold(null, (found, item) -> found != null ? found : item instanceof ThreadContextElement ? item : null);
        if (element != null) {
            ((ThreadContextElement) element).restoreThreadContext(context, oldValue);
        }
    }
}
