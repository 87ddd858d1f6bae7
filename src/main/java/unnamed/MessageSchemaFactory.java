package unnamed;

/** Gives the schema of the message classes it supports. */
public interface MessageSchemaFactory {
    boolean supports(Class type);

    MessageSchema schemaFor(Class type);
}
