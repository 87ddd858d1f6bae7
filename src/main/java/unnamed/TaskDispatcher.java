/*
 * The keystore cipher of the secure credential store: it encrypts and decrypts with an AES-GCM
 * key kept in the Android keystore under a fixed alias. The untyped fields primary and secondary
 * hold the alias and the loaded KeyStore.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.Objects;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class TaskDispatcher {
    /** Set once by the constructor. */
    public final int type;
    /** primary is the key alias String and secondary the loaded KeyStore. */
    public Object primary, secondary;

    /** Loads the Android keystore, so e.g. new TaskDispatcher(5) is ready for encrypt and decrypt. */
    public TaskDispatcher(int type) {
        this.type = type;
        {
            this.primary = "com.velsatix.trail_relay.destination_credentials.v1";
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The keystore must be loaded, here with a null parameter, before it can be
                // queried; any failure escapes the constructor unchecked through sneakyThrow.
                keyStore.load(null);
                this.secondary = keyStore;
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Removes the alias entry if present; being synchronized with encrypt and decrypt, it cannot
     * run in the middle of either on this instance.
     */
    public synchronized void deleteKey() {
        try {
            KeyStore keyStore = (KeyStore)this.secondary;
            String alias = (String)this.primary;
            if(keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch(Exception ex) {
            // deletion failures are ignored
        }
    }

    /**
     * Encrypts with the alias key, creating it first if absent. No IV is passed because the key requires randomized encryption; the provider picks the IV
     * that getIV returns. The same aad must be given again to decrypt.
     */
    public synchronized EncryptedPayload encrypt(byte[] plaintext, byte[] aad) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, this.getOrCreateKey());
            cipher.updateAAD(aad);
            // For GCM in Java, doFinal appends the authentication tag to the ciphertext.
            byte[] ciphertext = cipher.doFinal(plaintext);
            return new EncryptedPayload(Objects.requireNonNull(cipher.getIV()), Objects.requireNonNull(ciphertext));
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (Exception ex) {
            // A KeyStoreFailure passes through unchanged; any other exception becomes IO_FAILED
            // with its class name.
            if (ex instanceof KeyStoreFailure) {
                throw sneakyThrow(ex);
            }
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.IO_FAILED, ex.getClass().getSimpleName()));
        }
    }

    /**
     * Uses the existing key only and never creates one, so a missing or non-secret entry is
     * KEY_MISSING rather than a fresh key that could not open earlier data.
     */
    public synchronized byte[] decrypt(byte[] iv, byte[] ciphertext, byte[] aad) {
        try {
            KeyStore.Entry entry = ((KeyStore)this.secondary).getEntry((String)this.primary, null);
            KeyStore.SecretKeyEntry secretEntry;
            if (entry instanceof KeyStore.SecretKeyEntry) {
                secretEntry = (KeyStore.SecretKeyEntry)entry;
            } else {
                secretEntry = null;
            }

            SecretKey key;
            if (secretEntry == null) {
                key = null;
            } else {
                key = secretEntry.getSecretKey();
            }

            if (key == null) {
                throw new KeyStoreFailure(ErrorCode.KEY_MISSING, null);
            } else {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // The iv must be the one encrypt returned, with the 128-bit tag length.
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
                cipher.updateAAD(aad);
                byte[] result = cipher.doFinal(ciphertext);
                return Objects.requireNonNull(result);
            }
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (KeyStoreFailure failure) {
            throw sneakyThrow(failure);
        } catch (AEADBadTagException e) {
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.CORRUPT, "authentication_failed"));
        } catch (Exception e) {
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.CORRUPT, e.getClass().getSimpleName()));
        }
    }

    /**
     * Returns the stored key for the alias or generates one, treating an entry that is not a
     * secret key as absent; encrypt calls it under the instance lock.
     */
    public SecretKey getOrCreateKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException {
        KeyStore keyStore = (KeyStore)this.secondary;
        String alias = (String)this.primary;
        KeyStore.Entry entry = keyStore.getEntry(alias, null);
        KeyStore.SecretKeyEntry secretEntry;
        if (entry instanceof KeyStore.SecretKeyEntry) {
            secretEntry = (KeyStore.SecretKeyEntry)entry;
        } else {
            secretEntry = null;
        }

        SecretKey existing;
        if (secretEntry == null) {
            existing = null;
        } else {
            existing = secretEntry.getSecretKey();
        }

        if (existing != null) {
            return existing;
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // The key is for encrypt and decrypt, 256-bit AES for GCM without padding, requires a provider-chosen IV and needs no user authentication.
            // Generating it stores it in the keystore under the alias.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).setKeySize(256).setRandomizedEncryptionRequired(true).setUserAuthenticationRequired(false).build();
            keySpec.getClass();
            generator.init(keySpec);
            SecretKey key = generator.generateKey();
            return Objects.requireNonNull(key);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
