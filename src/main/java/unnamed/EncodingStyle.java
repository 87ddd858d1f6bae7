package unnamed;

/** How a protobuf field writes its integers. */
public enum EncodingStyle {
    DEFAULT,
    SIGNED,
    FIXED
}
