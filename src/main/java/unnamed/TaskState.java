package unnamed;

/** Whether a task has finished; written under the monitor that waiters use. */
public final class TaskState {
    public boolean finished;
}
