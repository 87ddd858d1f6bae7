package unnamed;

/** A camera error a channel replies with. */
public final class CameraException extends ChannelError {
    public CameraException(String code, String message, Object details) {
        super(code, message, details);
    }
}
