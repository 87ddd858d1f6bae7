package unnamed;

/** An exception that carries the bridge error code it is reported with. */
public class CodedException extends Exception {
    public final ErrorCode code;

    public CodedException(ErrorCode code, String message) {
        super(message);
        this.code = code;
    }
}
