package unnamed;

/** The reply of the boot runtime to quiesceForTakeover, under the names of its outcomes. */
public interface ClaimCallback extends ResultCallback {
    void onClaimed(Object value);

    void onQuiesceError(String code, String message, Object details);

    void onQuiesced();

    @Override
    default void success(Object result) {
        onClaimed(result);
    }

    @Override
    default void error(String code, String message, Object details) {
        onQuiesceError(code, message, details);
    }

    @Override
    default void notImplemented() {
        onQuiesced();
    }
}
