package unnamed;

/** A message schema as the schema registry caches it. */
public interface WireSchema extends MessageSchema {
}
