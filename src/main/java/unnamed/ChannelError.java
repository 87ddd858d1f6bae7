package unnamed;

/** An error a camera channel replies with: its code, message and details. */
public class ChannelError extends EnvelopeException {
    public final String message;

    public ChannelError(String code, String message, Object details) {
        super(code, message, details);
        this.message = message;
    }
}
