package unnamed;

import com.velsatix.trail_relay.TrailRelaySupervisorWorker;

public final class PeriodicWorkBuilder extends WorkRequestBuilder {
    @Override
    public WorkRequestBuilder builder() {
        return this;
    }

    @Override
    public ScheduledWorkRequest build() {
        if (!workSpec.expedited) {
            return new RepeatingWorkRequest(this.id, workSpec, this.tags);
        }
        Preconditions.reject("PeriodicWorkRequests cannot be expedited");
        return null;
    }

    public PeriodicWorkBuilder() {
        super(TrailRelaySupervisorWorker.class);
        String tag = WorkSpecRecord.TAG;
        long flexDurationMillis = 900000;
        // Repeat interval of 15 minutes
        workSpec.intervalDuration = 900000;
        if (900000 > 900000) {
            WorkLogger.get().warning(tag, new StringBuilder().append("Flex duration greater than interval duration; Changed to ").append(flexDurationMillis).toString());
        }

        flexDurationMillis = Clamping.clamp(900000, 300000, workSpec.intervalDuration);
        workSpec.flexDuration = flexDurationMillis;
    }
}
