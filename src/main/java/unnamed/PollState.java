package unnamed;

public final class PollState {
    public boolean paused = false;
    public boolean stopped = false;
    public long lastEventTime = -1;
}
