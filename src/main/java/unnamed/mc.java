package unnamed;

/** A part of the back-stack state that nc holds. */
public final class mc {
}
