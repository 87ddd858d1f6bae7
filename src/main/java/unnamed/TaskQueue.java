package unnamed;

public interface TaskQueue {
    void clear();

    void schedule(long delayMs, TaskCallback taskCallback);
}
