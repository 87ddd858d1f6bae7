package unnamed;

/** What a schema is built from: a message class's layout. */
public interface MessageTypeInfo {
}
