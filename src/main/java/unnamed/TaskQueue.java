package unnamed;

public interface TaskQueue {
    void clear();

    void schedule(long j, TaskCallback taskCallback);
}
