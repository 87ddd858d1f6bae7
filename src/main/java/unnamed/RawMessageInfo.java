package unnamed;

/** A message's schema as generated code gives it: its default instance, field info and objects. */
public final class RawMessageInfo {
    public final GeneratedMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
