package unnamed;

/**
 * A message's schema as generated code gives it: its default instance, field info and objects;
 * the flags are the first character of the info string.
 */
public final class RawMessageInfo extends MessageLayout {
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
        super(info.isEmpty() ? 0 : info.charAt(0), defaultInstance);
        this.info = info;
        this.objects = objects;
    }
}
