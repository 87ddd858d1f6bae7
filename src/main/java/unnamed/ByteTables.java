package unnamed;

/** Shared byte tables. */
public final class ByteTables {
    public static final byte[] EMPTY = new byte[0];

    private ByteTables() {
    }
}
