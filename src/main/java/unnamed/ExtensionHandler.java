package unnamed;

/** Reads and writes a proto2 message's extensions. */
public final class ExtensionHandler {
}
