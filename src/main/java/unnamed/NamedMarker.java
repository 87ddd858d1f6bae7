package unnamed;

/** A named marker value that states compare by identity. */
public final class NamedMarker {
    public final String name;
    public final int kind;

    public NamedMarker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
