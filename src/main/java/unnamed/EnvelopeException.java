package unnamed;

// An error reply: its code, message and details.
public class EnvelopeException extends RuntimeException {
    public final String code;
    public final Object details;

    public EnvelopeException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
