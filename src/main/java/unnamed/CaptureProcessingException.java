package unnamed;

/** A capture could not be processed; `code` says which step failed. */
public final class CaptureProcessingException extends Exception {
    public final int code;

    public CaptureProcessingException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
