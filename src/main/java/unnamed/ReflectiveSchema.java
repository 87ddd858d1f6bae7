/*
 * Holds the layout and the unknown-field and extension handlers for a message class. The
 * constructor is private, so instances come only from create, which passes the three through
 * unchanged.
 */
package unnamed;

/** The schema of a message class built from its layout. */
public final class ReflectiveSchema implements WireSchema {
    public final MessageLayout layout;
    public final UnknownFieldHandler unknownFields;
    public final ExtensionHandler extensions;

    private ReflectiveSchema(MessageLayout layout, UnknownFieldHandler unknownFields, ExtensionHandler extensions) {
        this.layout = layout;
        this.unknownFields = unknownFields;
        this.extensions = extensions;
    }

    public static ReflectiveSchema create(MessageLayout layout, UnknownFieldHandler unknownFields, ExtensionHandler extensions) {
        return new ReflectiveSchema(layout, unknownFields, extensions);
    }
}
