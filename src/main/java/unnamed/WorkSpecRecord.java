package unnamed;

/** What a work request runs and when: its id, worker class and, for periodic work, interval and flex. */
public final class WorkSpecRecord {
    public static final String TAG = "WorkSpec";
    public final String id;
    public final String workerClassName;
    public boolean expedited;
    public long intervalDuration;
    public long flexDuration;

    public WorkSpecRecord(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public boolean isPeriodic() {
        return intervalDuration != 0L;
    }
}
