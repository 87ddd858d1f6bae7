package unnamed;

// What a supervisor recovery pass found or did.
public enum RecoveryResult {
    NO_SESSION,
    IDLE,
    DELEGATED,
    RESTART_REQUESTED,
    RESTART_REJECTED
}
