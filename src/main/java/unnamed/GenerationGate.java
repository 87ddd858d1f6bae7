/*
 * Holds at most one armed generation under the object's lock, and forwards nothing while disarmed.
 */
package unnamed;

/** Lets events of one session generation through while armed. */
public final class GenerationGate {
    private Long activeGeneration;

    public synchronized void arm(long generation) {
        activeGeneration = generation;
    }

    public synchronized void disarm() {
        activeGeneration = null;
    }

    public synchronized boolean isForwardable(long generation) {
        // The Long is unboxed and compared by value, so when armed with 7, isForwardable(7) is
        // true and isForwardable(8) is false.
        return activeGeneration != null && activeGeneration == generation;
    }

    public synchronized Long getActiveGenerationOrNull() {
        return activeGeneration;
    }
}
