package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Secure storage keys that the app writes without the storage prefix; it writes none, so only
 * prefixed keys count as its own.
 */
public final class SecureStorageKeys {
    public static final Set<String> keys = Collections.emptySet();

    private SecureStorageKeys() {
    }
}
