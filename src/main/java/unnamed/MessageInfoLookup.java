package unnamed;

/** A message type factory that gives each class's layout. */
public interface MessageInfoLookup extends MessageTypeFactory {
    @Override
    MessageLayout infoFor(Class type);
}
