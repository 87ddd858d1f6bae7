package unnamed;

/** Tells one listener of an event. */
public interface ListenerNotifier {
    void notifyListener(Object listener);
}
