package unnamed;

/** The encoding of an event's payload, by name. */
public final class Encoder {
    public final String name;

    public Encoder(String name) {
        this.name = name;
    }
}
