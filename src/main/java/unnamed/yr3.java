package unnamed;

import java.io.Closeable;

/** Closes quietly. */
public final class yr3 {
    private yr3() {}

    public static void a(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
