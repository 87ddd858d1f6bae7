/*
 * Carries a component's declaration in seven final fields set once by the constructor: its name,
 * provided interfaces, dependencies, instantiation and type codes, factory and published events.
 * The given sets are stored by reference, so later changes to them show through.
 */
package unnamed;

import java.util.Set;

/** A component declaration: its name, interfaces, dependencies, instantiation, type, factory and events. */
public final class ComponentSpec {
    public final String name;
    public final Set providedInterfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set publishedEvents;

    public ComponentSpec(String name, Set providedInterfaces, Set dependencies, int instantiation, int type, Object factory, Set publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
