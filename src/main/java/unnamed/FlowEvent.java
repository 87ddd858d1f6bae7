package unnamed;

/** An event passed along a flow. */
public interface FlowEvent {
}
