package unnamed;

/** How a message class is written to and read from the wire. */
public interface MessageSchema {
}
