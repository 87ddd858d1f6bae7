package unnamed;

/** A method channel with its codec given; the task queue argument is not used by this host. */
public class MethodChannel extends MethodChannelHelper {
    public MethodChannel(BinaryMessenger messenger, String name, CallCodec codec, Object taskQueue) {
        super(messenger, name, codec);
    }
}
