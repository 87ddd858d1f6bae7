package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Creates a javax.crypto.Mac for an algorithm, from the given provider or any installed one. */
public interface MacEngineFactory {
    Object createMac(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
