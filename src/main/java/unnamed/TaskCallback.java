package unnamed;

/** Work that a TaskQueue runs when it is due. */
public interface TaskCallback {
    void run();
}
