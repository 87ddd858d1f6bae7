package unnamed;

/** The live scanner's shared options; there is one set for the app. */
public final class ScannerOptions {
    public static final ScannerOptions INSTANCE = new ScannerOptions();

    private ScannerOptions() {
    }
}
