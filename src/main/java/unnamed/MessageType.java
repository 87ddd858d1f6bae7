package unnamed;

/** The protobuf properties of an encoded field: its tag and how its integers are written. */
public interface MessageType {
    int tag();

    EncodingStyle intEncoding();
}
