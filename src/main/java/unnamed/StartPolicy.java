package unnamed;

/** A named policy for when a shared flow starts; its name is its toString. */
public interface StartPolicy {
}
