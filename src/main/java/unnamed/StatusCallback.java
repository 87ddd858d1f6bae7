package unnamed;

/** Receives a status code, as a status or as a result. */
public interface StatusCallback {
    void onStatus(int statusCode);

    void onResult(int statusCode);
}
