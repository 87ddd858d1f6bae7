package unnamed;

/** A component factory tagged with the component's name. */
public final class NamedFactoryWrapper {
    public final int kind;
    public final String name;
    public final ComponentSpec component;

    public NamedFactoryWrapper(int kind, String name, ComponentSpec component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }
}
