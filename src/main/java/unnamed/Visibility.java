package unnamed;

/** How a fragment's view shows: removed, visible, gone or invisible. */
public enum Visibility {
    REMOVED,
    VISIBLE,
    GONE,
    INVISIBLE;

    public static final VisibilityResolver Companion = new VisibilityResolver();
}
