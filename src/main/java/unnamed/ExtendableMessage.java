package unnamed;

/** A message with extensions; it stays mutable until its extension set is made immutable. */
public abstract class ExtendableMessage extends GeneratedMessage {
    public ExtensionSet extensions = new ExtensionSet();

    public boolean isMutable() {
        return !extensions.immutable;
    }
}
