package unnamed;

// A callback parked until a permission request or settings check answers it.
public interface PendingPermissionResult {
    void deliver(Object result);
}
