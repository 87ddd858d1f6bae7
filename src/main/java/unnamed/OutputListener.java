package unnamed;

/** Receives the result of a started camera output. */
public interface OutputListener {
    void onOutputResult(Object outputResult);
}
