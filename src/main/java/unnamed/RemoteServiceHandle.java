package unnamed;

/** A handle to a bound remote service. */
public interface RemoteServiceHandle {
}
