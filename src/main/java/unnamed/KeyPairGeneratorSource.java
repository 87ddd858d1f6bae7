package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Creates a java.security.KeyPairGenerator for an algorithm. */
public interface KeyPairGeneratorSource {
    Object getKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
