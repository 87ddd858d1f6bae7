package unnamed;

/** Fails a switch that met a value none of its branches handles. */
public final class BranchErrors {
    private BranchErrors() {
    }

    public static void noMatch() {
        throw new IllegalStateException("No branch matches the value");
    }
}
