package unnamed;

/** The codec that engine channels use when none is named. */
public final class TaskQueues {
    public static final CallCodec DEFAULT = SupervisorMethodCodec.KIND_5;

    private TaskQueues() {
    }
}
