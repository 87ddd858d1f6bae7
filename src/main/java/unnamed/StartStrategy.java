package unnamed;

/** A named strategy for when a shared flow starts; its name is its toString. */
public interface StartStrategy {
}
