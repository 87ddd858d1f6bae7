package unnamed;

/** Gives the message info of the message classes it supports. */
public interface MessageTypeFactory {
    boolean isSupported(Class type);

    MessageTypeInfo infoFor(Class type);
}
