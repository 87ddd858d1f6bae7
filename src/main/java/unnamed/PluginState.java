package unnamed;

/** The camera plugin's state: its registrar. */
public final class PluginState {
    public final Registrar registrar;

    public PluginState(Registrar registrar) {
        this.registrar = registrar;
    }

    /** The plugin's context and the registry of the instances the channels name by id. */
    public static final class Registrar {
        public final Object context;
        public final Object instances;

        public Registrar(Object context, Object instances) {
            this.context = context;
            this.instances = instances;
        }
    }
}
